/*
 * Holds one auction item's data as public fields and lets it move between Android components as a
 * Parcelable. The getters handle missing data for callers: String getters turn null into an empty
 * string, getImages turns a null list into an empty one, and a few int flags become booleans.
 * writeToParcel and the Parcel constructor form a pair that must write and read the same fields in
 * the same order. The image list comes last, as a count followed by one URL per image. CREATOR is
 * what Android uses to rebuild an item from a Parcel.
 */
package com.rendarel.android.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkAuctionItem implements Parcelable {

    /**
     * id, isRedeemable, isHidden, showValue and valueAsPriceless have no initializer and start at
     * 0. Most other int fields start at -423, and their getters return the value unchanged, so
     * callers see -423 for any such field left unassigned after the no-argument constructor.
     */
    public int id;
    public int auctionId = -423;
    public int categoryId = -423;
    public int statusId = -423;
    public String status;
    public String name;
    public String categoryName;
    public String donor;

    public int isDirectPurchaseItem = -423;

    public int buyNowPrice = -423;
    public int startingPrice = -423;
    public int bidIncrement = -423;
    public int minimumBidAmount = -423;
    public String tags;
    public String description;
    public String notables;
    public int value = -423;
    public int currentPrice = -423;
    public int isRedeemable;
    public int highestBid = -423;
    public int highestProxyBid = -423;
    public int bidCount = -423;
    public String winningBidderName;
    public String redemptionInstructions;
    public String imageUrl;
    public int disableMobileBidding = -423;
    public int inventoryRemaining = -423;
    public int winnerId = -423;
    public int isHidden;

    public int availableForPreSale = -423;
    public int quantitySold = -423;
    public int isAppeal = -423;
    public int isTicket = -423;
    public int isBidpadOnly = -423;

    public int ticketQuantity = -423;
    public int valueReceived = -423;
    public int admits = -423;
    public int ticketLimit = -423;

    public String auctionCurrencySymbol;
    public String itemCode;

    public int showValue;
    public String key;
    /**
     * categoryIndex and itemIndexInCategory have no getter; they are accessed directly as fields
     * but still travel through the Parcel.
     */
    public int categoryIndex = -423;
    public int itemIndexInCategory = -423;

    /**
     * The only float field; it starts at 0 and is parcelled with writeFloat and readFloat.
     */
    public float surcharge;
    public String surchargeName;
    public String ticketInstructions;
    /**
     * May be null. writeToParcel records null as a count of -1, so the Parcel constructor restores
     * null rather than an empty list.
     */
    public List<Image> images;

    public String itemGuid;

    /**
     * Stored as an int - converted to boolean by getValueAsPriceless(): true if item is priceless, else false
     */
    public int valueAsPriceless;

    /**
     * Android looks up this static field to unparcel items. createFromParcel hands the Parcel to
     * the Parcel constructor, and newArray returns an array of the requested size with null slots.
     */
    public static final Creator<NetworkAuctionItem> CREATOR = new Creator<NetworkAuctionItem>() {
        @Override
        public NetworkAuctionItem createFromParcel(Parcel source) {
            return new NetworkAuctionItem(source);
        }

        @Override
        public NetworkAuctionItem[] newArray(int size) {
            return new NetworkAuctionItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getBuyNowPrice() {
        return buyNowPrice;
    }

    public int getStartingPrice() {
        return startingPrice;
    }

    public int getMinimumBidAmount() {
        return minimumBidAmount;
    }

    /**
     * Like the other String getters here, this returns an empty string in place of null, so
     * callers can use the result without a null check.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public int getValue() {
        return value;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public int getHighestBid() {
        return highestBid;
    }

    public int getHighestProxyBid() {
        return highestProxyBid;
    }

    public int getBidCount() {
        return bidCount;
    }

    public String getRedemptionInstructions() {
        return redemptionInstructions == null ? "" : redemptionInstructions;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public int getDisableMobileBidding() {
        return disableMobileBidding;
    }

    /**
     * Any nonzero value counts as true, for example 1 or -1. isTicket and the other flag checks,
     * by contrast, need exactly 1.
     */
    public boolean getValueAsPriceless() {
        return valueAsPriceless != 0;
    }

    public String getNotables() {
        return notables == null ? "" : notables;
    }

    public int getBidIncrement() {
        return bidIncrement;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getDonor() {
        return donor == null ? "" : donor;
    }

    public int getIsDirectPurchaseItem() {
        return isDirectPurchaseItem;
    }

    public String getStatus() {
        return status == null ? "" : status;
    }

    public int getIsRedeemable() {
        return isRedeemable;
    }

    public int getInventoryRemaining() {
        return inventoryRemaining;
    }

    /**
     * True only for exactly 1. The -423 left by the no-argument constructor, 0, or any other value
     * gives false.
     */
    public boolean isTicket() {
        return isTicket == 1;
    }

    public String getTicketInstructions() {
        return ticketInstructions == null ? "" : ticketInstructions;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getWinnerId() {
        return winnerId;
    }

    public String getWinningBidderName() {
        return winningBidderName == null ? "" : winningBidderName;
    }

    public int getShowValue() {
        return showValue;
    }

    public boolean isHidden() {
        return isHidden == 1;
    }

    public String getAuctionCurrencySymbol() {
        return (auctionCurrencySymbol == null) ? "" : auctionCurrencySymbol;
    }

    public int getAvailableForPreSale() {
        return availableForPreSale;
    }

    public String getItemCode() {
        return itemCode == null ? "" : itemCode;
    }

    public String getCategoryName() {

        return categoryName == null ? "" : categoryName;
    }

    public int getQuantitySold() {
        return quantitySold;
    }

    public boolean isAppeal() {
        return isAppeal == 1;
    }

    public boolean isBidpadOnly() {
        return isBidpadOnly == 1;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public int getTicketQuantity() {
        return ticketQuantity;
    }

    public int getValueReceived() {
        return valueReceived;
    }

    public int getAdmits() {
        return admits;
    }

    public int getTicketLimit() {
        return ticketLimit;
    }

    public float getSurcharge() {
        return surcharge;
    }

    public String getSurchargeName() {
        return surchargeName == null ? "" : surchargeName;
    }

    public String getItemGuid() {
        return itemGuid == null ? "" : itemGuid;
    }

    /**
     * When the list is present, the stored list itself is returned, so changes made through it
     * reach this item. When it is null, the shared immutable empty list is returned, and it throws
     * on add.
     */
    public List<Image> getImages() {
        return images == null ? Collections.<Image>emptyList() : images;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. The Parcel constructor reads back in this exact
        // sequence, so adding, removing or moving a write without the matching read shifts every
        // later field.
        dest.writeInt(this.id);
        dest.writeInt(this.auctionId);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.statusId);
        dest.writeString(this.status);
        dest.writeString(this.name);
        dest.writeString(this.categoryName);
        dest.writeString(this.donor);
        dest.writeInt(this.isDirectPurchaseItem);
        dest.writeInt(this.buyNowPrice);
        dest.writeInt(this.startingPrice);
        dest.writeInt(this.bidIncrement);
        dest.writeInt(this.minimumBidAmount);
        dest.writeString(this.tags);
        dest.writeString(this.description);
        dest.writeString(this.notables);
        dest.writeInt(this.value);
        dest.writeInt(this.currentPrice);
        dest.writeInt(this.isRedeemable);
        dest.writeInt(this.highestBid);
        dest.writeInt(this.highestProxyBid);
        dest.writeInt(this.bidCount);
        dest.writeString(this.winningBidderName);
        dest.writeString(this.redemptionInstructions);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.disableMobileBidding);
        dest.writeInt(this.inventoryRemaining);
        dest.writeInt(this.winnerId);
        dest.writeInt(this.isHidden);
        dest.writeString(this.auctionCurrencySymbol);
        dest.writeInt(this.availableForPreSale);
        dest.writeString(this.itemCode);
        dest.writeInt(this.quantitySold);
        dest.writeInt(this.showValue);
        dest.writeInt(this.isAppeal);
        dest.writeInt(this.isTicket);
        dest.writeInt(this.isBidpadOnly);
        dest.writeInt(this.categoryIndex);
        dest.writeInt(this.itemIndexInCategory);
        dest.writeString(this.key);
        dest.writeInt(this.ticketQuantity);
        dest.writeInt(this.valueReceived);
        dest.writeInt(this.admits);
        dest.writeInt(this.ticketLimit);
        dest.writeFloat(this.surcharge);
        dest.writeString(this.surchargeName);
        dest.writeString(this.ticketInstructions);
        dest.writeString(itemGuid);
        dest.writeInt(this.valueAsPriceless);
        // -1 marks a null list and 0 an empty one, so the reader can tell them apart. For example,
        // two images write 2 and then two URL strings.
        dest.writeInt(this.images == null ? -1 : this.images.size());
        if (this.images != null) {
            for (Image image : this.images) {
                // Only itemImageUrl is carried for each image. The reader rebuilds each Image with
                // its default constructor and sets just that field.
                dest.writeString(image.itemImageUrl);
            }
        }
    }

    /**
     * Keeps the field initializers, so most int fields hold -423 until something assigns them.
     */
    public NetworkAuctionItem() {
    }

    /**
     * Reads in the same order as writeToParcel. Every field is assigned from the Parcel, so the
     * -423 initializers only matter for the no-argument constructor.
     */
    public NetworkAuctionItem(Parcel in) {
        this.id = in.readInt();
        this.auctionId = in.readInt();
        this.categoryId = in.readInt();
        this.statusId = in.readInt();
        this.status = in.readString();
        this.name = in.readString();
        this.categoryName = in.readString();
        this.donor = in.readString();
        this.isDirectPurchaseItem = in.readInt();
        this.buyNowPrice = in.readInt();
        this.startingPrice = in.readInt();
        this.bidIncrement = in.readInt();
        this.minimumBidAmount = in.readInt();
        this.tags = in.readString();
        this.description = in.readString();
        this.notables = in.readString();
        this.value = in.readInt();
        this.currentPrice = in.readInt();
        this.isRedeemable = in.readInt();
        this.highestBid = in.readInt();
        this.highestProxyBid = in.readInt();
        this.bidCount = in.readInt();
        this.winningBidderName = in.readString();
        this.redemptionInstructions = in.readString();
        this.imageUrl = in.readString();
        this.disableMobileBidding = in.readInt();
        this.inventoryRemaining = in.readInt();
        this.winnerId = in.readInt();
        this.isHidden = in.readInt();
        this.auctionCurrencySymbol = in.readString();
        this.availableForPreSale = in.readInt();
        this.itemCode = in.readString();
        this.quantitySold = in.readInt();
        this.showValue = in.readInt();
        this.isAppeal = in.readInt();
        this.isTicket = in.readInt();
        this.isBidpadOnly = in.readInt();
        this.categoryIndex = in.readInt();
        this.itemIndexInCategory = in.readInt();
        this.key = in.readString();
        this.ticketQuantity = in.readInt();
        this.valueReceived = in.readInt();
        this.admits = in.readInt();
        this.ticketLimit = in.readInt();
        this.surcharge = in.readFloat();
        this.surchargeName = in.readString();
        this.ticketInstructions = in.readString();
        this.itemGuid = in.readString();
        this.valueAsPriceless = in.readInt();
        int imageCount = in.readInt();
        // A count of -1 skips both the list creation and the loop, leaving images null. A count of
        // 0 yields an empty list. A count of 2 creates the list and then reads two URLs.
        if (imageCount >= 0) {
            this.images = new ArrayList<>();
        }
        for (int i = 0; i < imageCount; i++) {
            Image image = new Image();
            image.itemImageUrl = in.readString();
            this.images.add(image);
        }
    }
}
