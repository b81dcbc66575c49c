/*
 * Holds one auction's data as a mutable bean with plain getters and setters plus a few derived
 * queries. The status string is compared against the five status constants by isClosed, isExtended
 * and isPreSalePreview. updateTime is supplied from outside through its setter and drives the
 * staleness check in requireUpdate. The street, city, postal, province and country fields plus the
 * vanity address are joined in two different orders by getFullAddress and getMapAddress. The
 * constructor gives most strings an empty value and each list a new empty ArrayList, but
 * auctionContacts, currencySymbol and currentPaddleNumber start as null.
 */
package com.rendarel.android.data.db_models;

import android.text.TextUtils;

import com.rendarel.android.objects.ExtraGateway;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Auction {

    /**
     * Thirty seconds expressed in milliseconds (30,000), compared against the age of updateTime in
     * requireUpdate.
     */
    private static final long MINIMUM_UPDATE_INTERVAL = TimeUnit.SECONDS.toMillis(30);

    /**
     * Status values are matched exactly and case-sensitively against status; isPreSalePreview
     * treats both the presale and preview values as one state.
     */
    public static final String AUCTION_CLOSED = "closed";
    public static final String AUCTION_EXTENDED = "extended";
    public static final String AUCTION_OPEN = "open";
    public static final String AUCTION_PREVIEW = "preview";
    public static final String AUCTION_PRE_SALE = "presale";

    /**
     * Not set by the constructor, so getAuctionContacts returns null until setAuctionContacts is
     * called.
     */
    private List<AuctionContact> auctionContacts;
    private int bidderLocationCheck;
    private int gatewayId;
    /**
     * Several flags such as this one, requireCreditCard and requireAddresstoPay are stored as raw
     * ints and returned unchanged; only enableTicketSales is converted to a boolean, inside its
     * setter.
     */
    private int hasExtendedBidding;
    private int id;
    private int requireAddresstoPay;
    private int requireCreditCard;
    private int spendingThreshold;
    private int timerRemaining;
    private int totalItems;
    private long endTime;
    private long startTime;
    private long timerEndTime;
    private long timerStartTime;
    /**
     * Stays 0 until setUpdateTime is called, and with 0 requireUpdate returns true.
     */
    private long updateTime;
    private int userBidPurchasesCount;
    private String bidderLocationQuestion;
    private String currencyCode;
    private String currencySymbol;
    /**
     * Left null by the constructor; hasPaddleNumber checks for that case before comparing.
     */
    private String currentPaddleNumber;
    private boolean enableCreditCardSupport;
    private boolean enableTicketSales;
    private String auctionGuid;
    private String description;
    private String imageUrl;
    private String key;
    private String message;
    private double lat;
    private double lng;
    private String name;
    private String organizationName;
    private String placementLabel;
    private String sponsorImage;
    private String sponsorName;
    private String status;
    private String timerTimestamp;
    private String welcomeForReceipt;
    private Sponsor sponsor;
    private List<CategoryLegacy> categories;
    private List<AuctionItem> tickets;
    private String vanityAddress;
    private String auctionAddressProvince;
    private String auctionAddressCity;
    private String auctionAddressStreet1;
    private String auctionAddressStreet2;
    private String auctionAddressPostalCode;
    private String auctionAddressCountry;
    private String timeZone;
    private boolean isStageBase;
    private boolean isTestAuction;
    private int extendedBiddingTimeoutInMinutes;
    private List<ExtraGateway> extraGateways;
    private int categoryIndexWithTickets;

    /**
     * Defaults let callers read most strings and lists without null checks; the three fields not
     * assigned here stay null. Each instance gets its own new empty lists until a setter replaces
     * them.
     */
    public Auction() {
        auctionGuid = "";
        name = "";
        imageUrl = "";
        status = "";
        organizationName = "";
        categories = new ArrayList<>();
        sponsor = new Sponsor();
        timerTimestamp = "";
        placementLabel = "";
        message = "";
        currencyCode = "";
        sponsorName = "";
        welcomeForReceipt = "";
        bidderLocationQuestion = "";
        key = "";
        description = "";
        sponsorImage = "";
        tickets = new ArrayList<>();
        vanityAddress = "";
        auctionAddressProvince = "";
        auctionAddressCity = "";
        auctionAddressStreet1 = "";
        auctionAddressStreet2 = "";
        auctionAddressPostalCode = "";
        auctionAddressCountry = "";
        timeZone = "";
        extraGateways = new ArrayList<>();
        // Starts at -423 and keeps that value until setCategoryIndexWithTickets is called.
        categoryIndexWithTickets = -423;
    }

    public String getAuctionAddressCity() {
        return auctionAddressCity;
    }

    public String getAuctionAddressCountry() {
        return auctionAddressCountry;
    }

    public String getAuctionAddressPostalCode() {
        return auctionAddressPostalCode;
    }

    public String getAuctionAddressProvince() {
        return auctionAddressProvince;
    }

    public String getAuctionAddressStreet1() {
        return auctionAddressStreet1;
    }

    public String getAuctionAddressStreet2() {
        return auctionAddressStreet2;
    }

    public List<AuctionContact> getAuctionContacts() {
        return auctionContacts;
    }

    public String getAuctionGuid() {
        return auctionGuid;
    }

    public int getBidderLocationCheck() {
        return bidderLocationCheck;
    }

    public String getBidderLocationQuestion() {
        return bidderLocationQuestion;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are visible through this
     * object; getTickets and getExtraGateways behave the same way.
     */
    public List<CategoryLegacy> getCategories() {
        return categories;
    }

    public int getCategoryIndexWithTickets() {
        return categoryIndexWithTickets;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCurrentPaddleNumber() {
        return currentPaddleNumber;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getExtendedBiddingTimeoutInMinutes() {
        return extendedBiddingTimeoutInMinutes;
    }

    public List<ExtraGateway> getExtraGateways() {
        return extraGateways;
    }

    /**
     * Builds a multi-line address, one part per line, skipping any part that is null or empty
     * since TextUtils.isEmpty covers both. The order is vanity address, street, city with postal
     * code, province, country, and the country gets no newline after it. For example street1 "1
     * Main St", city "Springfield", postal "12345", country "US" and the rest empty give "1 Main
     * St\nSpringfield, 12345\nUS".
     */
    public String getFullAddress() {
        StringBuilder addressInOneLine = new StringBuilder();

        if (!TextUtils.isEmpty(getVanityAddress())) {
            addressInOneLine.append(getVanityAddress());
            addressInOneLine.append("\n");
        }
        // Street2 is used only when street1 is empty, so at most one street line appears.
        if (!TextUtils.isEmpty(getAuctionAddressStreet1())) {
            addressInOneLine.append(getAuctionAddressStreet1());
            addressInOneLine.append("\n");
        } else if (!TextUtils.isEmpty(getAuctionAddressStreet2())) {
            addressInOneLine.append(getAuctionAddressStreet2());
            addressInOneLine.append("\n");
        }
        if (!TextUtils.isEmpty(getAuctionAddressCity())) {
            addressInOneLine.append(getAuctionAddressCity());

            // The postal code is appended on the city's line, so it is dropped whenever the city
            // is empty even if a postal code is set.
            if (!TextUtils.isEmpty(getAuctionAddressPostalCode())) {
                addressInOneLine.append(", ");
                addressInOneLine.append(getAuctionAddressPostalCode());
                addressInOneLine.append("\n");
            } else {
                addressInOneLine.append("\n");
            }
        }
        if (!TextUtils.isEmpty(getAuctionAddressProvince())) {
            addressInOneLine.append(getAuctionAddressProvince());
            addressInOneLine.append("\n");
        }
        if (!TextUtils.isEmpty(getAuctionAddressCountry())) {
            addressInOneLine.append(getAuctionAddressCountry());
        }

        return addressInOneLine.toString();
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public int getHasExtendedBidding() {
        return hasExtendedBidding;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKey() {
        return key;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Builds a single comma-separated line in the reverse order of getFullAddress, country first
     * and street last. With the example values from getFullAddress it gives "US, Springfield,
     * 12345, 1 Main St"; parts that are null or empty are skipped along with their separator.
     */
    public String getMapAddress() {

        StringBuilder addressInOneLine = new StringBuilder();

        if (!TextUtils.isEmpty(getAuctionAddressCountry())) {
            addressInOneLine.append(getAuctionAddressCountry());
            addressInOneLine.append(", ");
        }
        if (!TextUtils.isEmpty(getAuctionAddressCity())) {
            addressInOneLine.append(getAuctionAddressCity());

            // As in getFullAddress, the postal code only appears when the city is present.
            if (!TextUtils.isEmpty(getAuctionAddressPostalCode())) {
                addressInOneLine.append(", ");
                addressInOneLine.append(getAuctionAddressPostalCode());
                addressInOneLine.append(", ");
            } else {
                addressInOneLine.append(", ");
            }
        }
        // Street1 wins over street2, and the street part gets no separator after it.
        if (!TextUtils.isEmpty(getAuctionAddressStreet1())) {
            addressInOneLine.append(getAuctionAddressStreet1());
        } else if (!TextUtils.isEmpty(getAuctionAddressStreet2())) {
            addressInOneLine.append(getAuctionAddressStreet2());
        }

        return addressInOneLine.toString();
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getPlacementLabel() {
        return placementLabel;
    }

    public int getRequireAddresstoPay() {
        return requireAddresstoPay;
    }

    public int getRequireCreditCard() {
        return requireCreditCard;
    }

    public int getSpendingThreshold() {
        return spendingThreshold;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public String getSponsorImage() {
        return sponsorImage;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public List<AuctionItem> getTickets() {
        return tickets;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public long getTimerEndTime() {
        return timerEndTime;
    }

    public int getTimerRemaining() {
        return timerRemaining;
    }

    public long getTimerStartTime() {
        return timerStartTime;
    }

    public String getTimerTimestamp() {
        return timerTimestamp;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserBidPurchasesCount() {
        return userBidPurchasesCount;
    }

    public String getVanityAddress() {
        return vanityAddress;
    }

    public String getWelcomeForReceipt() {
        return welcomeForReceipt;
    }

    /**
     * Null and any casing of "n/a" count as no paddle number; an empty string is neither, so it
     * counts as having one.
     */
    public boolean hasPaddleNumber() {
        return currentPaddleNumber!=null && !"n/a".equalsIgnoreCase(currentPaddleNumber);
    }

    /**
     * True only for a strictly positive timerRemaining; zero or negative values give false.
     */
    public boolean isAuctionClosing() {
        return timerRemaining > 0;
    }

    /**
     * Calling equals on the constant rather than on status means a null status yields false
     * instead of throwing; isExtended and isPreSalePreview rely on the same order.
     */
    public boolean isClosed() {
        return AUCTION_CLOSED.equals(status);
    }

    public boolean isEnableCreditCardSupport() {
        return enableCreditCardSupport;
    }

    public boolean isEnableTicketSales() {
        return enableTicketSales;
    }

    public boolean isExtended() {
        return Auction.AUCTION_EXTENDED.equals(status);
    }

    /**
     * Either of two status values makes this true, so a caller cannot tell presale from preview
     * through this method alone.
     */
    public boolean isPreSalePreview() {
        return Auction.AUCTION_PRE_SALE.equals(status) || Auction.AUCTION_PREVIEW.equals(status);
    }

    public boolean isStageBase() {
        return isStageBase;
    }

    public boolean isTestAuction() {
        return isTestAuction;
    }

    /**
     * True once at least 30,000 ms have passed since updateTime. Example: updateTime equal to now
     * minus 30,000 gives true, now minus 29,999 gives false, and an updateTime later than now
     * makes the difference negative and gives false.
     */
    public boolean requireUpdate() {
        return (System.currentTimeMillis() - updateTime >= MINIMUM_UPDATE_INTERVAL);
    }

    public void setAuctionAddressCity(String auctionAddressCity) {
        this.auctionAddressCity = auctionAddressCity;
    }

    public void setAuctionAddressCountry(String auctionAddressCountry) {
        this.auctionAddressCountry = auctionAddressCountry;
    }

    public void setAuctionAddressPostalCode(String auctionAddressPostalCode) {
        this.auctionAddressPostalCode = auctionAddressPostalCode;
    }

    public void setAuctionAddressProvince(String auctionAddressProvince) {
        this.auctionAddressProvince = auctionAddressProvince;
    }

    public void setAuctionAddressStreet1(String auctionAddressStreet1) {
        this.auctionAddressStreet1 = auctionAddressStreet1;
    }

    public void setAuctionAddressStreet2(String auctionAddressStreet2) {
        this.auctionAddressStreet2 = auctionAddressStreet2;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show up
     * here.
     */
    public void setAuctionContacts(List<AuctionContact> auctionContacts) {
        this.auctionContacts = auctionContacts;
    }

    public void setAuctionGuid(String auctionGuid) {
        this.auctionGuid = auctionGuid;
    }

    public void setBidderLocationCheck(int bidderLocationCheck) {
        this.bidderLocationCheck = bidderLocationCheck;
    }

    public void setBidderLocationQuestion(String bidderLocationQuestion) {
        this.bidderLocationQuestion = bidderLocationQuestion;
    }

    public void setCategories(List<CategoryLegacy> categories) {
        this.categories = categories;
    }

    /**
     * Replaces the initial -423 with whatever value the caller passes; no range check is made.
     */
    public void setCategoryIndexWithTickets(int categoryIndexWithTickets) {
        this.categoryIndexWithTickets = categoryIndexWithTickets;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public void setCurrentPaddleNumber(String currentPaddleNumber) {
        this.currentPaddleNumber = currentPaddleNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnableCreditCardSupport(boolean enableCreditCardSupport) {
        this.enableCreditCardSupport = enableCreditCardSupport;
    }

    /**
     * Takes an int from the source data and stores true only for exactly 1; 0, 2 or -1 all become
     * false.
     */
    public void setEnableTicketSales(int enableTicketSales) {
        this.enableTicketSales = enableTicketSales == 1;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExtendedBiddingTimeoutInMinutes(int extendedBiddingTimeoutInMinutes) {
        this.extendedBiddingTimeoutInMinutes = extendedBiddingTimeoutInMinutes;
    }

    public void setExtraGateways(List<ExtraGateway> extraGateways) {
        this.extraGateways = extraGateways;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public void setHasExtendedBidding(int hasExtendedBidding) {
        this.hasExtendedBidding = hasExtendedBidding;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public void setPlacementLabel(String placementLabel) {
        this.placementLabel = placementLabel;
    }

    public void setRequireAddresstoPay(int requireAddresstoPay) {
        this.requireAddresstoPay = requireAddresstoPay;
    }

    public void setRequireCreditCard(int requireCreditCard) {
        this.requireCreditCard = requireCreditCard;
    }

    public void setSpendingThreshold(int spendingThreshold) {
        this.spendingThreshold = spendingThreshold;
    }

    public void setSponsor(Sponsor sponsor) {
        this.sponsor = sponsor;
    }

    public void setSponsorImage(String sponsorImage) {
        this.sponsorImage = sponsorImage;
    }

    public void setSponsorName(String sponsorName) {
        this.sponsorName = sponsorName;
    }

    public void setStageBase(boolean stageBase) {
        isStageBase = stageBase;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Any string is accepted; values other than the five constants, including null, make isClosed,
     * isExtended and isPreSalePreview all return false.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setTestAuction(boolean testAuction) {
        isTestAuction = testAuction;
    }

    public void setTickets(List<AuctionItem> tickets) {
        this.tickets = tickets;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimerEndTime(long timerEndTime) {
        this.timerEndTime = timerEndTime;
    }

    /**
     * Read by isAuctionClosing, where only positive values count.
     */
    public void setTimerRemaining(int timerRemaining) {
        this.timerRemaining = timerRemaining;
    }

    public void setTimerStartTime(long timerStartTime) {
        this.timerStartTime = timerStartTime;
    }

    public void setTimerTimestamp(String timerTimestamp) {
        this.timerTimestamp = timerTimestamp;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * Must be in epoch milliseconds, since requireUpdate subtracts it from
     * System.currentTimeMillis.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserBidPurchasesCount(int userBidPurchasesCount) {
        this.userBidPurchasesCount = userBidPurchasesCount;
    }

    public void setVanityAddress(String vanityAddress) {
        this.vanityAddress = vanityAddress;
    }

    public void setWelcomeForReceipt(String welcomeForReceipt) {
        this.welcomeForReceipt = welcomeForReceipt;
    }
}
