/*
 * Groups a category's id, auction id and name with the AuctionItem list it contains. getItems
 * returns that list itself, so changes made through it change the category, and setItems keeps the
 * caller's list.
 */
package com.rendarel.android.data.db_models;

import java.util.ArrayList;
import java.util.List;

public class CategoryLegacy {

    private int auctionId, id;
    private String name = "";
    private List<AuctionItem> items = new ArrayList<>();

    public int getAuctionId() {
        return auctionId;
    }

    public int getId() {
        return id;
    }

    public List<AuctionItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<AuctionItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }
}
