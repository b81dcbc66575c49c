/*
 * Pairs a sponsor's name and image URL with the auction it belongs to. auctionId starts at -1
 * until set, while both strings start empty.
 */
package com.rendarel.android.data.db_models;

public class Sponsor {

    private int auctionId = -1;
    private String sponsorName = "", sponsorImageUrl = "";

    public int getAuctionId() {
        return auctionId;
    }

    public String getSponsorImageUrl() {
        return sponsorImageUrl;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public void setSponsorImageUrl(String sponsorImageUrl) {
        this.sponsorImageUrl = sponsorImageUrl;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }
}
