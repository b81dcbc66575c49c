/*
 * Helpers and a model for an auction event. The top-level functions take a nullable Auction: two
 * search lots across all categories, and three sort its status into closed, extended or
 * presale/preview. Auction holds the event's data and derives the rest from it: thermometer
 * values, a text search, a one-line address and coordinates. isMatches relies on getMapAddress, so
 * changing the address format also changes search results.
 */
package com.rendarel.android.data.models.local

import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.anyOf
import com.rendarel.android.data.models.AuctionStreamStatus
import app.util.AppUtils.isNotEmptyText

/**
 * Looks up a lot by id across all categories of the auction.
 */
fun findLot(auction: Auction?, lotId: Int): Lot? {
    // Each category's items are flattened in category order, with null item lists counted as
    // empty, so a repeated id returns the first match. A null auction or null categories gives
    // null.
    return auction?.categories?.flatMap { it.items.orEmpty() }?.firstOrNull { it.id == lotId }
}

/**
 * Returns the first lot flagged as promoted across all categories of the auction.
 */
fun findPromoted(auction: Auction?): Lot? {
    // A lot counts as promoted only when isPromoted is exactly 1. If several lots are promoted,
    // the first in category order wins.
    return auction?.categories?.flatMap { it.items.orEmpty() }?.firstOrNull { it.isPromoted == 1 }
}

fun isClosed(auction: Auction?): Boolean {
    // A null auction counts as closed, so callers can block actions before an auction has loaded.
    return auction == null || auction.status == AuctionStatus.CLOSED
}

fun isExtendedBidding(auction: Auction?): Boolean {
    // A null auction gives false because null never equals EXTENDED.
    return auction?.status == AuctionStatus.EXTENDED
}

fun isPreSalePreviewMode(auction: Auction?): Boolean {
    return auction != null && auction.status.anyOf(AuctionStatus.PRESALE, AuctionStatus.PREVIEW)
}

/**
 * enablePromptPurchaseCoverCCByDefault, isEnabledChat, streamBiddersOnly, streamTicketsOnly,
 * isCustomDonationsEnabled and liveAuctionMessage have no defaults, so every caller must pass
 * them.
 */
data class Auction(
    val id: Int = 0,
    val auctionGuid: String? = null,
    val name: String? = null,
    val imageUrl: String? = null,
    val status: AuctionStatus? = AuctionStatus.OPEN,
    val startTime: Long = -423L,
    val endTime: Long = -423L,
    val hasExtendedBidding: Boolean = false,
    val extendedBiddingTimeoutInMinutes: Int = -423,
    val requireCreditCard: Boolean = false,
    val spendingThreshold: Int = -423,
    val description: String? = null,
    val vanityAddress: String? = null,
    val categories: List<com.rendarel.android.data.models.local.Category>? = null,
    val timerStartTime: Long = -423L,
    val timerEndTime: Long = -423L,
    val currencySymbol: String? = null,
    val currentPaddleNumber: String? = null,
    val timerRemaining: Int = -423,
    val timerTimestamp: String? = null,
    val placementLabel: String? = null,
    val message: String? = null,
    val totalItems: Int = -423,
    val currencyCode: String? = null,
    val sponsorName: String? = null,
    val welcomeForReceipt: String? = null,
    val bidderLocationCheck: Boolean = false,
    val bidderLocationQuestion: String? = null,
    val key: String? = null,
    val bidder: User? = null,
    val sponsorImage: String? = null,
    val enableCreditCardSupport: Boolean = false,
    val tickets: List<Lot>? = null,
    val enableTicketSales: Boolean = false,
    val auctionAddressProvince: String? = null,
    val auctionAddressCity: String? = null,
    val auctionAddressStreet1: String? = null,
    val auctionAddressStreet2: String? = null,
    val auctionAddressPostalCode: String? = null,
    val auctionAddressCountry: String? = null,
    val timeZone: String? = null,
    val images: List<Image>? = null,
    val isTestAuction: Boolean = false,
    val lat: String? = null,
    val lng: String? = null,
    val gatewayId: Int = 1,
    val extraGateways: List<Int>? = null,
    val organizationName: String? = null,
    val requireAddresstoPay: Boolean = false,
    val userBidPurchasesCount: Int = 0,
    val auctionContacts: List<Contact>? = null,
    val applicationFee: Double = 0.0,
    val amexFee: Double = 0.0,
    val txnFee: Double = 0.0,
    val enablePromptPurchaseCoverCC: Boolean = false,
    val enablePromptPurchaseCoverCCByDefault: Boolean,
    val streamDateStart: Long? = 0L,
    val streamDateCompleted: Long? = 0L,
    val streamUrl: String? = "test",
    val streamStatus: AuctionStreamStatus? = AuctionStreamStatus.OFF,
    val isYouTubeSteamProvider: Boolean = true,
    val isRequiredTicketToBid: Boolean = false,
    val bidderAddItems: Boolean = false,
    val isFundraiser: Boolean = false,
    val eventRevenue: Double = 0.0,
    val revenueAppeal: Double = 0.0,
    val goal: Double = 0.0,
    val goalAppeal: Double = 0.0,
    val isPromotedDonationBlock: Boolean = false,
    val isNonAuctionEvent: Boolean = false,
    val streamSponsorImage: String? = null,
    val streamSponsorText: String? = null,
    val isEnabledChat: Boolean,
    val streamBiddersOnly: Boolean,
    val streamTicketsOnly: Boolean,
    val isCustomDonationsEnabled: Boolean,
    val liveAuctionMessage: String?,
) {
    fun isMatches(search: String?): Boolean {
        // A null search matches every auction.
        if (search == null) {
            return true
        }
        // The query is lowercased once here, and each field is lowercased before its contains
        // check, so matching ignores case. Example: "GALA" matches the name "Spring Gala".
        val text = search.lowercase()
        return isNameMatches(text) || isOrganizationMatches(text) || isMapAddressMatches(text)
    }

    // Fundraisers use goal, other events use goalAppeal. toInt truncates, so 1500.99 becomes 1500.
    val goalFotThermometer: Int
        get() = (if (isFundraiser) goal else goalAppeal).toInt()

    // Uses the same fundraiser switch as the goal, with eventRevenue or revenueAppeal.
    val revenueForThermometer: Int
        get() = (if (isFundraiser) eventRevenue else revenueAppeal).toInt()

    private fun isNameMatches(text: String): Boolean {
        // The let block only gates on null. The return inside it exits the method, and a null name
        // falls through to false.
        name?.let {
            return name.lowercase().contains(text)
        }
        return false
    }

    private fun isOrganizationMatches(text: String): Boolean {
        organizationName?.let {
            return organizationName.lowercase().contains(text)
        }
        return false
    }

    private fun isMapAddressMatches(text: String): Boolean {
        // An address hit counts only when both coordinates are present. Example: "toronto" matches
        // "Canada, Toronto" only if lat and lng are non-null.
        return getMapAddress().lowercase().contains(text) && lat != null && lng != null
    }

    // Parts are joined in the order country, city, postal code, street. Example: country "Canada",
    // city "Toronto", postal "M5V" and street1 "1 King St" give "Canada, Toronto, M5V, 1 King St".
    fun getMapAddress() = StringBuilder().run {
        if (isNotEmptyText(auctionAddressCountry)) {
            append(auctionAddressCountry)
            append(", ")
        }
        if (isNotEmptyText(auctionAddressCity)) {
            append(auctionAddressCity)
            // The postal code is only shown when there is a city, and either branch leaves a ", "
            // for the next part.
            if (isNotEmptyText(auctionAddressPostalCode)) {
                append(", ")
                append(auctionAddressPostalCode)
                append(", ")
            } else {
                append(", ")
            }
        }
        // street2 is used only when street1 is rejected, so at most one street line appears.
        if (isNotEmptyText(auctionAddressStreet1)) {
            append(auctionAddressStreet1)
        } else if (isNotEmptyText(auctionAddressStreet2)) {
            append(auctionAddressStreet2)
        }
        // Drop a trailing separator left when later parts are missing
        toString().run {
            // Example: with only a country "Canada", the builder holds "Canada, " and this returns
            // "Canada".
            if (endsWith(", ")) {
                substring(0, length - 2)
            } else {
                this
            }
        }
    }

    // The sponsor block needs both an image and text; if either is null or empty, this returns
    // false.
    fun isNotEmptyStreamSponsorTextAndImage() = !streamSponsorImage.isNullOrEmpty() && !streamSponsorText.isNullOrEmpty()

    // "N/A" and "n/a" both count as unassigned, because the comparison ignores case.
    fun isUserAssigned() = currentPaddleNumber != null && !currentPaddleNumber.equals("n/a", true)

    fun location(): Pair<Double, Double>? {
        // A missing or empty coordinate gives null. Otherwise the pair is latitude first, then
        // longitude.
        if (lat.isNullOrEmpty() || lng.isNullOrEmpty()) {
            return null
        }
        return lat.toDouble() to lng.toDouble()
    }
}
