/*
 * Typed list of Alert models, marked deprecated, adding nothing to ArrayList.
 */
package com.rendarel.android.objects;

import com.rendarel.android.data.models.local.Alert;

import java.util.ArrayList;

@Deprecated
public class AlertItemsCollection extends ArrayList<Alert> {
}
