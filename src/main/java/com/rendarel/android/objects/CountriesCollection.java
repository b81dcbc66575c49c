/*
 * Named list type for Country entries, adding no behaviour to ArrayList.
 */
package com.rendarel.android.objects;

import java.util.ArrayList;

public class CountriesCollection extends ArrayList<Country> {
}
