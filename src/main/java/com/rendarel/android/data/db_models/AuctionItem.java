/*
 * Holds one auction item's fields as a mutable bean with public getters and setters, plus a few
 * derived checks that read those fields. Yes/no flags are kept as ints where only 1 counts as
 * true, and inventoryRemaining uses -1 as a value apart from real counts. isItemSold,
 * isItemExtended and the inventory checks build on these fields. bidderNameForCategory combines
 * the inventory checks with the status AppUtils reports to pick a label. A few getters replace a
 * null string with a fallback, and equals and hashCode cover the same set of fields, which leaves
 * out images and itemGuid.
 */
package com.rendarel.android.data.db_models;

import android.text.TextUtils;

import com.rendarel.android.objects.Image;
import com.rendarel.android.objects.ItemStatus;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AuctionItem {

    /**
     * Status names that the status field is compared with. isItemSold and isItemExtended need an
     * exact, case-sensitive match, so "Sold" or "sold " counts as neither. OPEN and AVAIL are not
     * read anywhere in this class.
     */
    public final static String
            OPEN = "open",
            AVAIL = "available",
            EXTENDED = "extended",
            SOLD = "sold";

    /**
     * Numeric status codes, kept apart from the status string. Nothing in this class sets statusId
     * from status or the other way round, and the derived status checks here read only the string.
     */
    public final static int
            STATUS_ID_OPEN = 1,
            STATUS_ID_SOLD = 2,
            STATUS_ID_AVAIL = 4,
            STATUS_ID_PENDING = 5,
            STATUS_ID_EXTENDED = 7;

    // -423 marks an int value that was not provided
    private int id = -1;

    private int auctionId;

    private int categoryId;

    /**
     * Compared in equals, but never consulted by isItemSold or isItemExtended, so changing it
     * alone leaves those checks as they were.
     */
    private int statusId;

    /**
     * Starts empty, so a fresh item is neither sold nor extended. A null set here also gives false
     * in both checks.
     */
    private String status = "";

    private String name = "";

    private String categoryName = "";

    private int isDirectPurchaseItem;

    /**
     * getBuyNowPrice hands this default back unchanged, so any caller doing arithmetic on the
     * price sees -423 for an item that never had one set.
     */
    private int buyNowPrice = -423;

    private int startingPrice;

    private int bidIncrement;

    private int minimumBidAmount;

    private String description = "";

    /**
     * Starts empty, and getNotables maps only null to "n/a", so an item whose notables were never
     * set shows an empty string rather than the fallback.
     */
    private String notables = "";

    private int value;

    private int currentPrice;

    private int isRedeemable;

    /**
     * Both highestBid and highestProxyBid start at -423 and keep it until set. equals and hashCode
     * include them, so an item loaded with 0 instead of the default compares unequal.
     */
    private int highestBid = -423;

    private int highestProxyBid = -423;

    private int bidCount;

    private String winningBidderName = "";

    private String redemptionInstructions = "";

    /**
     * A single URL kept next to the images list. The two are set independently, and nothing here
     * keeps them in step.
     */
    private String imageUrl = "";

    private int disableMobileBidding;

    /**
     * Besides real counts, -1 is a value of its own: hasUnlitimedInventoryItemsQuantity reports it
     * and hasInventoryItems accepts it. To the checks below, 0 and other negatives mean no stock,
     * so the default 0 reads as out of stock.
     */
    private int inventoryRemaining;

    private int winnerId;

    private int isHidden;

    private String auctionCurrencySymbol = "";

    private int availableForPreSale;

    private String itemCode = "";

    private int quantitySold;

    private int showValue;

    private int isAppeal;

    private int isTicket;

    private int isBidpadOnly;

    private String donor = "";

    private String key = "";

    /**
     * The ticket fields from here to ticketLimit start at -423 and, like the other int fields, are
     * compared in equals and mixed into hashCode.
     */
    private int ticketQuantity = -423;

    private int valueReceived = -423;

    private int admits = -423;

    private int ticketLimit = -423;

    private String surchargeName = "";

    private String ticketInstructions = "";

    /**
     * Left out of equals and hashCode, so two items that differ only in their images still compare
     * equal and hash alike.
     */
    private List<Image> images = new ArrayList<>();

    /**
     * Also left out of equals and hashCode, so items differing only in itemGuid are equal.
     */
    private String itemGuid = "";

    private boolean valueAsPriceless;

    /**
     * Both position indexes take part in equals, so the same item placed in another category or at
     * another position compares unequal.
     */
    private int categoryIndex = -423;

    private int itemIndexInCategory = -423;

    /**
     * The only float field, so equals and hashCode handle it apart from the plain int comparisons
     * below.
     */
    private float surcharge;

    public float getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(float surcharge) {
        this.surcharge = surcharge;
    }

    public String getTicketInstructions() {
        // Returns "n/a" only when the field was set to null. equals compares the raw field, not
        // this substitute.
        return ticketInstructions == null ? "n/a" : ticketInstructions;
    }

    public void setItemGuid(String itemGuid) {
        this.itemGuid = itemGuid;
    }

    public String getItemGuid() {
        return itemGuid;
    }

    public void setTicketInstructions(String ticketInstructions) {
        this.ticketInstructions = ticketInstructions;
    }

    public int getShowValue() {
        return showValue;
    }

    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }

    public List<Image> getImages() {
        // Returns the stored list itself, so adding or removing images through it changes this
        // item directly. setImages likewise keeps the caller's list rather than a copy.
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getIsDirectPurchaseItem() {
        return isDirectPurchaseItem;
    }

    public void setIsDirectPurchaseItem(int isDirectPurchaseItem) {
        this.isDirectPurchaseItem = isDirectPurchaseItem;
    }

    public int getBuyNowPrice() {
        return buyNowPrice;
    }

    public void setBuyNowPrice(int buyNowPrice) {
        this.buyNowPrice = buyNowPrice;
    }

    public int getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(int startingPrice) {
        this.startingPrice = startingPrice;
    }

    public int getBidIncrement() {
        return bidIncrement;
    }

    public void setBidIncrement(int bidIncrement) {
        this.bidIncrement = bidIncrement;
    }

    public int getMinimumBidAmount() {
        return minimumBidAmount;
    }

    public void setMinimumBidAmount(int minimumBidAmount) {
        this.minimumBidAmount = minimumBidAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNotables() {
        // Example: set to null this returns "n/a"; set to "" it returns "".
        return notables == null ? "n/a" : notables;
    }

    public void setNotables(String notables) {
        this.notables = notables;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public int getIsRedeemable() {
        return isRedeemable;
    }

    public void setIsRedeemable(int isRedeemable) {
        this.isRedeemable = isRedeemable;
    }

    public int getHighestBid() {
        return highestBid;
    }

    public void setHighestBid(int highestBid) {
        this.highestBid = highestBid;
    }

    public int getHighestProxyBid() {
        return highestProxyBid;
    }

    public void setHighestProxyBid(int highestProxyBid) {
        this.highestProxyBid = highestProxyBid;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public String getWinningBidderName() {
        return winningBidderName;
    }

    public void setWinningBidderName(String winningBidderName) {
        this.winningBidderName = winningBidderName;
    }

    public String getRedemptionInstructions() {
        return redemptionInstructions;
    }

    public void setRedemptionInstructions(String redemptionInstructions) {
        this.redemptionInstructions = redemptionInstructions;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDisableMobileBidding() {
        return disableMobileBidding;
    }

    public void setDisableMobileBidding(int disableMobileBidding) {
        this.disableMobileBidding = disableMobileBidding;
    }

    public int getInventoryRemaining() {
        return inventoryRemaining;
    }

    public void setInventoryRemaining(int inventoryRemaining) {
        this.inventoryRemaining = inventoryRemaining;
    }

    public int getWinnerId() {
        return winnerId;
    }

    public void setWinnerId(int winnerId) {
        this.winnerId = winnerId;
    }

    public int getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(int isHidden) {
        this.isHidden = isHidden;
    }

    public int getAvailableForPreSale() {
        return availableForPreSale;
    }

    public void setAvailableForPreSale(int availableForPreSale) {
        this.availableForPreSale = availableForPreSale;
    }

    public String getAuctionCurrencySymbol() {
        // Only null triggers the "$" fallback. Example: null gives "$", "GBP" gives "GBP", and the
        // default empty string passes through as "".
        String sym = "$";
        if (auctionCurrencySymbol != null) sym = auctionCurrencySymbol;
        return sym;
    }

    public void setAuctionCurrencySymbol(String auctionCurrencySymbol) {
        this.auctionCurrencySymbol = auctionCurrencySymbol;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getQuantitySold() {
        return quantitySold;
    }

    public void setQuantitySold(int quantitySold) {
        this.quantitySold = quantitySold;
    }

    public int getIsAppeal() {
        return isAppeal;
    }

    public void setIsAppeal(int isAppeal) {
        this.isAppeal = isAppeal;
    }

    public int getIsTicket() {
        return isTicket;
    }

    public void setIsTicket(int isTicket) {
        this.isTicket = isTicket;
    }

    public int getIsBidpadOnly() {
        return isBidpadOnly;
    }

    public void setIsBidpadOnly(int isBidpadOnly) {
        this.isBidpadOnly = isBidpadOnly;
    }

    public String getDonor() {
        return donor;
    }

    public void setDonor(String donor) {
        this.donor = donor;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getTicketQuantity() {
        return ticketQuantity;
    }

    public void setTicketQuantity(int ticketQuantity) {
        this.ticketQuantity = ticketQuantity;
    }

    public int getValueReceived() {
        return valueReceived;
    }

    public void setValueReceived(int valueReceived) {
        this.valueReceived = valueReceived;
    }

    public int getAdmits() {
        return admits;
    }

    public void setAdmits(int admits) {
        this.admits = admits;
    }

    public int getTicketLimit() {
        return ticketLimit;
    }

    public void setTicketLimit(int ticketLimit) {
        this.ticketLimit = ticketLimit;
    }

    public String getSurchargeName() {
        return surchargeName;
    }

    public void setSurchargeName(String surchargeName) {
        this.surchargeName = surchargeName;
    }

    public boolean isValueAsPriceless() {
        return valueAsPriceless;
    }

    public void setValueAsPriceless(boolean valueAsPriceless) {
        this.valueAsPriceless = valueAsPriceless;
    }

    public boolean isItemSold() {
        // True only when status is exactly "sold". A null or "" status short-circuits to false
        // before the comparison.
        return !TextUtils.isEmpty(status) && SOLD.equals(status);
    }

    public boolean isItemExtended() {
        return !TextUtils.isEmpty(status) && EXTENDED.equals(status);
    }

    public boolean isDirectPurchase() {
        // Example: isDirectPurchaseItem 1 gives true, while 0 or 2 gives false. The other flag
        // checks below follow the same rule.
        return isDirectPurchaseItem == 1;
    }

    public boolean isAvailableForPreSale() {
        return availableForPreSale == 1;
    }

    public boolean isBidpadOnly() {
        return isBidpadOnly == 1;
    }

    public boolean isDisabledMobileBidding() {
        return disableMobileBidding == 1;
    }

    public int getCategoryIndex() {
        return categoryIndex;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }

    public int getItemIndexInCategory() {
        return itemIndexInCategory;
    }

    public void setItemIndexInCategory(int itemIndexInCategory) {
        this.itemIndexInCategory = itemIndexInCategory;
    }

    public boolean hasInventoryItems() {
        // Trace: -1 gives true through the first test and 3 through the second, while 0 and -2
        // fail both and give false.
        return inventoryRemaining == -1 || inventoryRemaining >= 1;
    }

    public boolean hasLimitedInventoryItemsQuantity() {
        // Counts only real stock, so -1 gives false here even though hasInventoryItems returns
        // true for it.
        return inventoryRemaining > 0;
    }

    public boolean hasUnlitimedInventoryItemsQuantity() {
        // Matches -1 exactly. Any other value, positive or negative, is not treated as unlimited.
        return inventoryRemaining == -1;
    }

    // For sale items show the remaining inventory ("~" when unlimited), others the winning bidder
    public String bidderNameForCategory() {
        // The branch depends on what AppUtils.getItemStatus reports for this item, not on a field
        // read here.
        if (AppUtils.getItemStatus(this) == ItemStatus.FOR_SALE) {
            // Trace for FOR_SALE: inventoryRemaining 3 returns "3" here, while -1 skips this test
            // and returns "~" below.
            if (hasLimitedInventoryItemsQuantity()) {
                return String.valueOf(getInventoryRemaining());
            }
            if (hasUnlitimedInventoryItemsQuantity()) {
                return "~";
            }
        } else {
            // The name defaults to empty, so an item without a winner yields "" here, not null.
            return getWinningBidderName();
        }

        // Reached only for FOR_SALE with inventoryRemaining 0 or a negative other than -1, so the
        // result can be null.
        return null;
    }

    /**
     * Compares every field except images and itemGuid: ints and the boolean by value, strings with
     * a null-safe equals, so two null strings match. Fields are read raw, so null notables and
     * "n/a" notables read the same through getNotables yet compare unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain AuctionItem, which keeps the relation symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        AuctionItem that = (AuctionItem) o;

        if (id != that.id) return false;
        if (auctionId != that.auctionId) return false;
        if (categoryId != that.categoryId) return false;
        if (statusId != that.statusId) return false;
        if (isDirectPurchaseItem != that.isDirectPurchaseItem) return false;
        if (buyNowPrice != that.buyNowPrice) return false;
        if (startingPrice != that.startingPrice) return false;
        if (bidIncrement != that.bidIncrement) return false;
        if (minimumBidAmount != that.minimumBidAmount) return false;
        if (value != that.value) return false;
        if (currentPrice != that.currentPrice) return false;
        if (isRedeemable != that.isRedeemable) return false;
        if (highestBid != that.highestBid) return false;
        if (highestProxyBid != that.highestProxyBid) return false;
        if (bidCount != that.bidCount) return false;
        if (disableMobileBidding != that.disableMobileBidding) return false;
        if (inventoryRemaining != that.inventoryRemaining) return false;
        if (winnerId != that.winnerId) return false;
        if (isHidden != that.isHidden) return false;
        if (availableForPreSale != that.availableForPreSale) return false;
        if (quantitySold != that.quantitySold) return false;
        if (showValue != that.showValue) return false;
        if (isAppeal != that.isAppeal) return false;
        if (isTicket != that.isTicket) return false;
        if (isBidpadOnly != that.isBidpadOnly) return false;
        if (ticketQuantity != that.ticketQuantity) return false;
        if (valueReceived != that.valueReceived) return false;
        if (admits != that.admits) return false;
        if (ticketLimit != that.ticketLimit) return false;
        // Unlike ==, Float.compare makes NaN equal to NaN and keeps 0.0f and -0.0f apart.
        if (Float.compare(that.surcharge, surcharge) != 0) return false;
        if (categoryIndex != that.categoryIndex) return false;
        if (itemIndexInCategory != that.itemIndexInCategory) return false;
        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (categoryName != null ? !categoryName.equals(that.categoryName) : that.categoryName != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (notables != null ? !notables.equals(that.notables) : that.notables != null)
            return false;
        if (winningBidderName != null ? !winningBidderName.equals(that.winningBidderName) : that.winningBidderName != null)
            return false;
        if (redemptionInstructions != null ? !redemptionInstructions.equals(that.redemptionInstructions) : that.redemptionInstructions != null)
            return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (auctionCurrencySymbol != null ? !auctionCurrencySymbol.equals(that.auctionCurrencySymbol) : that.auctionCurrencySymbol != null)
            return false;
        if (itemCode != null ? !itemCode.equals(that.itemCode) : that.itemCode != null)
            return false;
        if (donor != null ? !donor.equals(that.donor) : that.donor != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        if (surchargeName != null ? !surchargeName.equals(that.surchargeName) : that.surchargeName != null)
            return false;
        if (valueAsPriceless != that.valueAsPriceless) return false;
        return ticketInstructions != null ? ticketInstructions.equals(that.ticketInstructions) : that.ticketInstructions == null;
    }

    /**
     * Mixes the same fields that equals compares, each step multiplying by 31 and adding the next
     * value. Int overflow simply wraps, and null strings add 0. Because equal items hold equal
     * values in every mixed field, equal items always get the same hash.
     */
    @Override
    public int hashCode() {
        // Example with only the first two fields: id 5 and auctionId 9 give 31 * 5 + 9 = 164
        // before categoryId is mixed in.
        int result = id;
        result = 31 * result + auctionId;
        result = 31 * result + categoryId;
        result = 31 * result + statusId;
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (categoryName != null ? categoryName.hashCode() : 0);
        result = 31 * result + isDirectPurchaseItem;
        result = 31 * result + buyNowPrice;
        result = 31 * result + startingPrice;
        result = 31 * result + bidIncrement;
        result = 31 * result + minimumBidAmount;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (notables != null ? notables.hashCode() : 0);
        result = 31 * result + value;
        result = 31 * result + currentPrice;
        result = 31 * result + isRedeemable;
        result = 31 * result + highestBid;
        result = 31 * result + highestProxyBid;
        result = 31 * result + bidCount;
        result = 31 * result + (winningBidderName != null ? winningBidderName.hashCode() : 0);
        result = 31 * result + (redemptionInstructions != null ? redemptionInstructions.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + disableMobileBidding;
        result = 31 * result + inventoryRemaining;
        result = 31 * result + winnerId;
        result = 31 * result + isHidden;
        result = 31 * result + (auctionCurrencySymbol != null ? auctionCurrencySymbol.hashCode() : 0);
        result = 31 * result + availableForPreSale;
        result = 31 * result + (itemCode != null ? itemCode.hashCode() : 0);
        result = 31 * result + quantitySold;
        result = 31 * result + showValue;
        result = 31 * result + isAppeal;
        result = 31 * result + isTicket;
        result = 31 * result + isBidpadOnly;
        result = 31 * result + (donor != null ? donor.hashCode() : 0);
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + ticketQuantity;
        result = 31 * result + valueReceived;
        result = 31 * result + admits;
        result = 31 * result + ticketLimit;
        // In Java, -0.0f != +0.0f is false, so both zeros add 0. NaN and every other value add
        // their Float.floatToIntBits result.
        result = 31 * result + (surcharge != +0.0f ? Float.floatToIntBits(surcharge) : 0);
        result = 31 * result + (surchargeName != null ? surchargeName.hashCode() : 0);
        result = 31 * result + (ticketInstructions != null ? ticketInstructions.hashCode() : 0);
        result = 31 * result + categoryIndex;
        result = 31 * result + itemIndexInCategory;
        result = 31 * result + (valueAsPriceless ? 1 : 0);
        return result;
    }
}
