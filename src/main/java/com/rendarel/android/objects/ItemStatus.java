/*
 * Fixed set of item states, including BAD_TYPE and EVENT_ITEM_ONLY, with no extra data.
 */
package com.rendarel.android.objects;

public enum ItemStatus {
  BUY_NOW,
  FOR_SALE,
  LIVE,
  REGULAR_BID,
  FOR_SALE_SOLD,
  BUY_NOW_SOLD,
  REGULAR_SOLD,
  BAD_TYPE,
  EVENT_ITEM_ONLY
}
