/*
 * Holds a category's id, name and item collection. getName maps null to an empty string, while
 * getAllItems returns the collection as stored, which may be null.
 */
package com.rendarel.android.objects;

public class NetworkCategory {

    public int id;
    public String name;
    public AuctionItemsCollection items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public AuctionItemsCollection getAllItems() {
        return items;
    }
}
