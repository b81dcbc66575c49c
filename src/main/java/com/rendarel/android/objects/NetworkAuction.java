/*
 * Holds an auction's details, covering schedule, timer, location, address, payment settings,
 * categories, tickets, sponsors and contacts, as public fields, with getters that smooth over
 * missing values. String getters give an empty string for null, list getters give an empty list,
 * and getOrganization gives a fresh Organization; getAuctionContacts is the exception and can
 * return null. Several numeric fields start at -423 rather than 0, and their getters return that
 * value unchanged if nothing overwrote it. Only getCurrencySymbol and getTimerEndTime compute
 * their results instead of returning a field.
 */
package com.rendarel.android.objects;

import android.text.TextUtils;

import com.rendarel.android.data.db_models.AuctionContact;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class NetworkAuction {
  public String lat;
  public String lng;
  public String sponsorName;
  public String sponsorImage;
  /**
   * Start and end times default to -423, and getStartTime and getEndTime return them without any
   * unit conversion.
   */
  public long startTime = -423;
  public long endTime = -423;
  public String description;
  public int id;
  public int enableTicketSales;
  /**
   * isEnabledCreditCardSupport reports true only when this equals 1.
   */
  public int enableCreditCardSupport;
  public String message;
  public String name;
  public String auctionGuid;
  public int hasExtendedBidding = -423;
  public int extendedBiddingTimeoutInMinutes = -423;
  public int requireCreditCard = -423;
  public int spendingThreshold = -423;
  public long timerStartTime = -423;
  public long timerEndTime = -423;
  public int timerRemaining = -423;
  public String timerTimestamp;
  public String imageUrl;
  public int totalItems = -423;
  public List<NetworkAuctionItem> tickets;
  public String organizationName;
  public int categoryIndexWithTickets = -423;
  public CategoryCollection categories;
  public List<Integer> extraGateways;
  public int userBidPurchasesCount;
  public int gatewayId;
  public List<AuctionContact> auctionContacts;
  public String vanityAddress;
  public String auctionAddressCity;
  public String auctionAddressCountry;
  public String auctionAddressPostalCode;
  public String auctionAddressProvince;
  public String auctionAddressStreet1;
  public String auctionAddressStreet2;
  public String timeZone;
  public String status;
  public String welcomeForReceipt;
  public String currentPaddleNumber;
  public int requireAddresstoPay;

  public Organization organization;
  public ArrayList<NetworkSponsor> sponsor;

  public int bidderLocationCheck = -423;
  public String bidderLocationQuestion;
  public int isTestAuction;
  public String placementLabel;
  public String key;
  /**
   * currencyCode takes precedence in getCurrencySymbol; currencySymbol is used only when the code
   * is null or empty.
   */
  public String currencyCode;
  public String currencySymbol;

  public NetworkAuction() {
  }

  public String getAuctionAddressCity() {
    return auctionAddressCity != null ? auctionAddressCity : "";
  }

  public String getAuctionAddressCountry() {
    return auctionAddressCountry != null ? auctionAddressCountry : "";
  }

  public String getAuctionAddressPostalCode() {
    return auctionAddressPostalCode != null ? auctionAddressPostalCode : "";
  }

  public String getAuctionAddressProvince() {
    return auctionAddressProvince != null ? auctionAddressProvince : "";
  }

  public String getAuctionAddressStreet1() {
    return auctionAddressStreet1 != null ? auctionAddressStreet1 : "";
  }

  public String getAuctionAddressStreet2() {
    return auctionAddressStreet2 != null ? auctionAddressStreet2 : "";
  }

  public List<AuctionContact> getAuctionContacts() {
    return auctionContacts;
  }

  public String getAuctionGuid() {
    return auctionGuid != null ? auctionGuid : "";
  }

  public int getBidderLocationCheck() {
    return bidderLocationCheck;
  }

  public String getBidderLocationQuestion() {
    return bidderLocationQuestion != null ? bidderLocationQuestion : "";
  }

  /**
   * The fallback collection is created on each call and not assigned back, so adding to it leaves
   * this auction's categories unchanged.
   */
  public CategoryCollection getCategories() {
    return categories != null ? categories : new CategoryCollection();
  }

  public String getCurrencyCode() {
    return currencyCode != null ? currencyCode : "";
  }

  public String getCurrencySymbol() {
    // With a code such as "USD", java.util.Currency supplies the symbol for the default locale,
    // for example "$" on a US locale; a code that is not a valid ISO 4217 code makes
    // Currency.getInstance throw IllegalArgumentException. With a null or empty code, the stored
    // currencySymbol is returned, and that can itself be null.
    return TextUtils.isEmpty(currencyCode) ? currencySymbol : Currency.getInstance(currencyCode).getSymbol();
  }

  public String getCurrentPaddleNumber() {
    return currentPaddleNumber != null ? currentPaddleNumber : "";
  }

  public String getDescription() {
    return description != null ? description : "";
  }

  public int getEnableTicketSales() {
    return enableTicketSales;
  }

  public long getEndTime() {
    return endTime;
  }

  public int getExtendedBiddingTimeoutInMinutes() {
    return extendedBiddingTimeoutInMinutes;
  }

  public List<Integer> getExtraGateways() {
    // Collections.emptyList is immutable, so adding to the result throws
    // UnsupportedOperationException when the field is null.
    return extraGateways != null ? extraGateways : Collections.<Integer>emptyList();
  }

  public int getGatewayId() {
    return gatewayId;
  }

  public int getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl != null ? imageUrl : "";
  }

  public int getIsTestAuction() {
    return isTestAuction;
  }

  public String getKey() {
    return key != null ? key : "";
  }

  public String getLat() {
    return lat != null ? lat : "";
  }

  public String getLng() {
    return lng != null ? lng : "";
  }

  public String getMessage() {
    return message != null ? message : "";
  }

  public String getName() {
    return name != null ? name : "";
  }

  public Organization getOrganization() {
    // A new empty Organization is built on each call while the field is null, and it is not stored
    // back.
    return organization != null ? organization : new Organization();
  }

  public String getOrganizationName() {
    return organizationName != null ? organizationName : "";
  }

  public String getPlacementLabel() {
    return placementLabel != null ? placementLabel : "";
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

  public ArrayList<NetworkSponsor> getSponsor() {
    // As with categories, the fallback list is not stored, so changes to it are lost.
    return sponsor != null ? sponsor : new ArrayList<NetworkSponsor>();
  }

  public String getSponsorImage() {
    return sponsorImage != null ? sponsorImage : "";
  }

  public String getSponsorName() {
    return sponsorName != null ? sponsorName : "";
  }

  public long getStartTime() {
    return startTime;
  }

  public String getStatus() {
    return status != null ? status : "";
  }

  public List<NetworkAuctionItem> getTickets() {
    // The fallback is an immutable empty list, so adding to it throws
    // UnsupportedOperationException.
    return tickets != null ? tickets : Collections.<NetworkAuctionItem>emptyList();
  }

  public String getTimeZone() {
    return timeZone != null ? timeZone : "";
  }

  /**
   * Converts the stored end with AppUtils.toMillis, then, when hasExtendedBidding is 1, adds the
   * timeout converted by AppUtils.minutesToMillis; if those conversions give 1,000,000 ms and
   * 300,000 ms, the result is 1,300,000 ms. The local variable shadows the field, so the stored
   * value is untouched and the extension is applied afresh on each call instead of piling up.
   * getTimerStartTime applies no such conversion.
   */
  public long getTimerEndTime() {
    long timerEndTime = AppUtils.toMillis(this.timerEndTime);
    if (hasExtendedBidding()) {
      timerEndTime += AppUtils.minutesToMillis(extendedBiddingTimeoutInMinutes);
    }
    return timerEndTime;
  }

  public int getTimerRemaining() {
    return timerRemaining;
  }

  public long getTimerStartTime() {
    return timerStartTime;
  }

  public String getTimerTimestamp() {
    return timerTimestamp != null ? timerTimestamp : "";
  }

  public int getTotalItems() {
    return totalItems;
  }

  public int getUserBidPurchasesCount() {
    return userBidPurchasesCount;
  }

  public String getVanityAddress() {
    return vanityAddress != null ? vanityAddress : "";
  }

  public String getWelcomeForReceipt() {
    return welcomeForReceipt != null ? welcomeForReceipt : "";
  }

  /**
   * Compares against exactly 1, so both the -423 default and 0 mean no extended bidding.
   */
  public boolean hasExtendedBidding() {
    return hasExtendedBidding == 1;
  }

  public boolean isEnabledCreditCardSupport() {
    return enableCreditCardSupport == 1;
  }
}
