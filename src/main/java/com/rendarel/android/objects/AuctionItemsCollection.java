/*
 * Named list type for NetworkAuctionItem entries, adding no behaviour to ArrayList.
 */
package com.rendarel.android.objects;

import java.util.ArrayList;

public class AuctionItemsCollection extends ArrayList<NetworkAuctionItem> {
}
