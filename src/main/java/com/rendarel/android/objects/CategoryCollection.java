/*
 * Named list type for NetworkCategory entries, used as NetworkAuction's category list.
 */
package com.rendarel.android.objects;

import java.util.ArrayList;

public class CategoryCollection extends ArrayList<NetworkCategory> {
}
