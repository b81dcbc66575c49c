/*
 * Merges chosen properties from one model instance into another for auctions, bids, lots and
 * users, and folds donation totals into an auction. Each applyFields walks a list of field-name
 * strings. For each name it recognises, it replaces the running result with a copy that takes that
 * one property from source. Names it does not recognise leave the result as it is. The receiver is
 * never changed, so callers must keep the returned value. Keys are matched exactly and
 * case-sensitively, and in a few branches the key string differs from the property it sets.
 */
package app.common.util

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Donation
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.User

/**
 * Returns this auction with only the listed properties taken from source; every other property
 * keeps the receiver's value. For example, with fields ["status", "unknownKey", "goal"], status
 * and goal come from source and "unknownKey" is ignored. An empty list, or one with no known keys,
 * returns the receiver as it was.
 */
fun Auction.applyFields(source: Auction, fields: List<String>): Auction {
    // Starts from the receiver; each matched key rebinds updated to a new copy, so earlier changes
    // carry forward into later ones.
    var updated = this
    for (field in fields) {
        // Each branch sets a different property and reads it from the same source, so the order of
        // the list does not change the result, and a repeated key just repeats the same
        // assignment. Callers must send "enableChat" to set isEnabledChat and
        // "enableCustomDonations" to set isCustomDonationsEnabled. "requireAddresstoPay" must use
        // exactly that casing.
        updated = when (field) {
            "startTime" -> updated.copy(startTime = source.startTime)
            "timeZone" -> updated.copy(timeZone = source.timeZone)
            "auctionAddressProvince" -> updated.copy(auctionAddressProvince = source.auctionAddressProvince)
            "bidderLocationQuestion" -> updated.copy(bidderLocationQuestion = source.bidderLocationQuestion)
            "organizationName" -> updated.copy(organizationName = source.organizationName)
            "auctionContacts" -> updated.copy(auctionContacts = source.auctionContacts)
            "bidderAddItems" -> updated.copy(bidderAddItems = source.bidderAddItems)
            "description" -> updated.copy(description = source.description)

            "sponsorImage" -> updated.copy(sponsorImage = source.sponsorImage)
            "endTime" -> updated.copy(endTime = source.endTime)
            "timerRemaining" -> updated.copy(timerRemaining = source.timerRemaining)
            "streamStatus" -> updated.copy(streamStatus = source.streamStatus)
            "bidder" -> updated.copy(bidder = source.bidder)
            "isFundraiser" -> updated.copy(isFundraiser = source.isFundraiser)
            "gatewayId" -> updated.copy(gatewayId = source.gatewayId)
            "tickets" -> updated.copy(tickets = source.tickets)
            "streamTicketsOnly" -> updated.copy(streamTicketsOnly = source.streamTicketsOnly)
            "goalAppeal" -> updated.copy(goalAppeal = source.goalAppeal)
            "images" -> updated.copy(images = source.images)
            "currentPaddleNumber" -> updated.copy(currentPaddleNumber = source.currentPaddleNumber)
            "auctionAddressCity" -> updated.copy(auctionAddressCity = source.auctionAddressCity)
            "revenueAppeal" -> updated.copy(revenueAppeal = source.revenueAppeal)
            "bidderLocationCheck" -> updated.copy(bidderLocationCheck = source.bidderLocationCheck)
            "extraGateways" -> updated.copy(extraGateways = source.extraGateways)
            "status" -> updated.copy(status = source.status)
            "hasExtendedBidding" -> updated.copy(hasExtendedBidding = source.hasExtendedBidding)
            "streamDateStart" -> updated.copy(streamDateStart = source.streamDateStart)
            "imageUrl" -> updated.copy(imageUrl = source.imageUrl)
            "auctionAddressCountry" -> updated.copy(auctionAddressCountry = source.auctionAddressCountry)
            "totalItems" -> updated.copy(totalItems = source.totalItems)
            "streamDateCompleted" -> updated.copy(streamDateCompleted = source.streamDateCompleted)
            "streamUrl" -> updated.copy(streamUrl = source.streamUrl)
            "currencySymbol" -> updated.copy(currencySymbol = source.currencySymbol)
            "auctionGuid" -> updated.copy(auctionGuid = source.auctionGuid)
            "placementLabel" -> updated.copy(placementLabel = source.placementLabel)
            "timerStartTime" -> updated.copy(timerStartTime = source.timerStartTime)
            "streamBiddersOnly" -> updated.copy(streamBiddersOnly = source.streamBiddersOnly)
            "liveAuctionMessage" -> updated.copy(liveAuctionMessage = source.liveAuctionMessage)
            "extendedBiddingTimeoutInMinutes" -> updated.copy(extendedBiddingTimeoutInMinutes = source.extendedBiddingTimeoutInMinutes)
            "id" -> updated.copy(id = source.id)
            "key" -> updated.copy(key = source.key)
            "lat" -> updated.copy(lat = source.lat)
            "lng" -> updated.copy(lng = source.lng)
            "goal" -> updated.copy(goal = source.goal)
            "name" -> updated.copy(name = source.name)
            "spendingThreshold" -> updated.copy(spendingThreshold = source.spendingThreshold)
            "requireCreditCard" -> updated.copy(requireCreditCard = source.requireCreditCard)
            "welcomeForReceipt" -> updated.copy(welcomeForReceipt = source.welcomeForReceipt)
            "auctionAddressStreet1" -> updated.copy(auctionAddressStreet1 = source.auctionAddressStreet1)
            "auctionAddressStreet2" -> updated.copy(auctionAddressStreet2 = source.auctionAddressStreet2)
            "sponsorName" -> updated.copy(sponsorName = source.sponsorName)
            "message" -> updated.copy(message = source.message)
            "currencyCode" -> updated.copy(currencyCode = source.currencyCode)

            "userBidPurchasesCount" -> updated.copy(userBidPurchasesCount = source.userBidPurchasesCount)
            "categories" -> updated.copy(categories = source.categories)
            "timerEndTime" -> updated.copy(timerEndTime = source.timerEndTime)
            "enableTicketSales" -> updated.copy(enableTicketSales = source.enableTicketSales)
            "isPromotedDonationBlock" -> updated.copy(
                isPromotedDonationBlock = source.isPromotedDonationBlock
            )

            "auctionAddressPostalCode" -> updated.copy(auctionAddressPostalCode = source.auctionAddressPostalCode)
            "isTestAuction" -> updated.copy(isTestAuction = source.isTestAuction)
            "vanityAddress" -> updated.copy(vanityAddress = source.vanityAddress)
            "enableChat" -> updated.copy(isEnabledChat = source.isEnabledChat)
            "timerTimestamp" -> updated.copy(timerTimestamp = source.timerTimestamp)
            "eventRevenue" -> updated.copy(eventRevenue = source.eventRevenue)

            "enableCustomDonations" -> updated.copy(isCustomDonationsEnabled = source.isCustomDonationsEnabled)
            "requireAddresstoPay" -> updated.copy(requireAddresstoPay = source.requireAddresstoPay)
            "enableCreditCardSupport" -> updated.copy(enableCreditCardSupport = source.enableCreditCardSupport)

            else -> updated
        }
    }
    // If no key matched, this is the receiver reference itself, not a copy.
    return updated
}

/**
 * Null-safe: a null auction gives null and the donation is not read. Otherwise the donation's
 * eventGoal becomes goal, and eventRevenue, revenueAppeal and goalAppeal are copied under the same
 * names. No other auction property changes.
 */
fun Auction?.applyDonation(donation: Donation): Auction? {
    // Overwrites all four values together, so a donation carrying a null or stale total replaces
    // the auction's current figure too.
    return this?.copy(
        eventRevenue = donation.eventRevenue,
        revenueAppeal = donation.revenueAppeal,
        goal = donation.eventGoal,
        goalAppeal = donation.goalAppeal
    )
}


/**
 * Works like the auction version, with one difference: id is taken from source before the list is
 * read. Because of this, even an empty field list returns a new Bid whose id is source's id, while
 * every other property stays as the receiver's.
 */
fun Bid.applyFields(source: Bid, fields: List<String>): Bid {
    // Holds the running result; the unconditional id copy below means it never stays the receiver
    // reference.
    var updated = this
    // Always copy id
    updated = updated.copy(id = source.id)

    // Applies the listed keys on top of the copy that already carries source's id.
    for (field in fields) {
        // An "id" entry sets the same value the step above already set, so it leaves the result
        // the same. Unknown keys fall through to else and change nothing.
        updated = when (field) {
            "amount" -> updated.copy(amount = source.amount)
            "purchaserName" -> updated.copy(purchaserName = source.purchaserName)
            "quantity" -> updated.copy(quantity = source.quantity)
            "itemId" -> updated.copy(itemId = source.itemId)
            "winnerId" -> updated.copy(winnerId = source.winnerId)
            "maxAmount" -> updated.copy(maxAmount = source.maxAmount)
            "status" -> updated.copy(status = source.status)
            "auctionId" -> updated.copy(auctionId = source.auctionId)
            "bidType" -> updated.copy(bidType = source.bidType)
            "microtime" -> updated.copy(microtime = source.microtime)
            "id" -> updated.copy(id = source.id)
            "item" -> updated.copy(item = source.item)
            "name" -> updated.copy(name = source.name)
            "bidderId" -> updated.copy(bidderId = source.bidderId)
            "message" -> updated.copy(message = source.message)
            "holders" -> updated.copy(holders = source.holders)
            "bidderName" -> updated.copy(bidderName = source.bidderName)
            "currentAmount" -> updated.copy(currentAmount = source.currentAmount)
            "winnerName" -> updated.copy(winnerName = source.winnerName)
            "statusReason" -> updated.copy(statusReason = source.statusReason)

            else -> updated
        }
    }
    // Returns a Bid with source's id plus every listed property that was recognised.
    return updated
}


/**
 * Returns this lot with the listed properties taken from source. Unknown keys are ignored, and an
 * empty list returns the receiver unchanged. Two branches do more than copy one property with the
 * same name, as noted below.
 */
fun Lot.applyFields(source: Lot, fields: List<String>): Lot {
    // Starts from the receiver; matched keys each produce a fresh copy that carries the earlier
    // changes forward.
    var updated = this
    // List order does not affect the outcome, because every value is read from the unchanging
    // source.
    for (field in fields) {
        // The key "highestProxybid", with a lowercase b, sets highestProxyBid. "isTicket" also
        // copies isBackendOnly, so a ticket update brings source's backend-only flag even when
        // "isBackendOnly" is not listed. Since both read source, it does not matter whether
        // "isBackendOnly" comes before or after "isTicket".
        updated = when (field) {
            "showValue" -> updated.copy(showValue = source.showValue)
            "isPromoted" -> updated.copy(isPromoted = source.isPromoted)
            "bidIncrement" -> updated.copy(bidIncrement = source.bidIncrement)
            "description" -> updated.copy(description = source.description)
            "inventoryRemaining" -> updated.copy(inventoryRemaining = source.inventoryRemaining)
            "isBackendOnly" -> updated.copy(isBackendOnly = source.isBackendOnly)
            "isDirectPurchaseItem" -> updated.copy(isDirectPurchaseItem = source.isDirectPurchaseItem)

            "highestProxybid" -> updated.copy(
                highestProxyBid = source.highestProxyBid
            )

            "images" -> updated.copy(images = source.images)
            "isLive" -> updated.copy(isLive = source.isLive)
            "reservePrice" -> updated.copy(reservePrice = source.reservePrice)
            "beforeImage" -> updated.copy(beforeImage = source.beforeImage)
            "winnerId" -> updated.copy(winnerId = source.winnerId)
            "puzzlePieces" -> updated.copy(puzzlePieces = source.puzzlePieces)
            "status" -> updated.copy(status = source.status)
            "imageUrl" -> updated.copy(imageUrl = source.imageUrl)
            "instructionsPuzzle" -> updated.copy(instructionsPuzzle = source.instructionsPuzzle)
            "isAppeal" -> updated.copy(isAppeal = source.isAppeal)
            "valueAsPriceless" -> updated.copy(valueAsPriceless = source.valueAsPriceless)
            "isHidden" -> updated.copy(isHidden = source.isHidden)
            "auctionId" -> updated.copy(auctionId = source.auctionId)
            "isRedeemable" -> updated.copy(isRedeemable = source.isRedeemable)
            "isTicket" -> updated.copy(
                isTicket = source.isTicket,
                isBackendOnly = source.isBackendOnly
            )

            "showPurchaserNames" -> updated.copy(showPurchaserNames = source.showPurchaserNames)
            "id" -> updated.copy(id = source.id)
            "key" -> updated.copy(key = source.key)
            "name" -> updated.copy(name = source.name)
            "tags" -> updated.copy(tags = source.tags)
            "donor" -> updated.copy(donor = source.donor)
            "value" -> updated.copy(value = source.value)
            "highestBid" -> updated.copy(highestBid = source.highestBid)
            "startingPrice" -> updated.copy(startingPrice = source.startingPrice)
            "availableForPreSale" -> updated.copy(availableForPreSale = source.availableForPreSale)
            "minimumBidAmount" -> updated.copy(minimumBidAmount = source.minimumBidAmount)
            "categoryName" -> updated.copy(categoryName = source.categoryName)
            "buyNowPrice" -> updated.copy(buyNowPrice = source.buyNowPrice)
            "bidCount" -> updated.copy(bidCount = source.bidCount)
            "redemptionInstructions" -> updated.copy(redemptionInstructions = source.redemptionInstructions)
            "isBidpadOnly" -> updated.copy(isBidpadOnly = source.isBidpadOnly)
            "disableMobileBidding" -> updated.copy(disableMobileBidding = source.disableMobileBidding)
            "itemCode" -> updated.copy(itemCode = source.itemCode)
            "hasInventory" -> updated.copy(hasInventory = source.hasInventory)
            "quantitySold" -> updated.copy(quantitySold = source.quantitySold)
            "categoryId" -> updated.copy(categoryId = source.categoryId)
            "currentPrice" -> updated.copy(currentPrice = source.currentPrice)
            "afterImage" -> updated.copy(afterImage = source.afterImage)
            "notables" -> updated.copy(notables = source.notables)
            "auctionCurrencySymbol" -> updated.copy(auctionCurrencySymbol = source.auctionCurrencySymbol)

            // A "no bids" placeholder is stored as null
            "winningBidderName" -> updated.copy(
                winningBidderName = source.winningBidderName.takeIf {
                    // The comparison is exact and case-sensitive: "No bids" or a padded " no bids"
                    // is copied as it stands. Only the exact placeholder becomes null, and any
                    // other value, including null, is copied unchanged.
                    it != "no bids"
                }
            )

            "thankResponse" -> updated.copy(thankResponse = source.thankResponse)

            else -> updated
        }
    }
    // Returns the receiver itself when no key matched, otherwise the last copy.
    return updated
}


/**
 * Returns this user with the listed properties taken from source. Here every key string matches
 * the property it sets, and no property is copied unless its key is in the list, id included. An
 * empty or unrecognised list returns the receiver unchanged.
 */
fun User.applyFields(source: User, fields: List<String>): User {
    // Holds the running result, rebound to a new copy by each matched key.
    var updated = this

    // Each pass reads only from source, so duplicate or reordered keys give the same result.
    for (field in fields) {
        // Unknown keys reach else and leave the user as it is; card and payment-related fields
        // change only when named.
        updated = when (field) {
            "countryCode" -> updated.copy(countryCode = source.countryCode)
            "lastName" -> updated.copy(lastName = source.lastName)
            "currentPlacement" -> updated.copy(currentPlacement = source.currentPlacement)
            "gatewayId" -> updated.copy(gatewayId = source.gatewayId)
            "currentPaddleNumber" -> updated.copy(currentPaddleNumber = source.currentPaddleNumber)
            "phoneCode" -> updated.copy(phoneCode = source.phoneCode)
            "extraGateways" -> updated.copy(extraGateways = source.extraGateways)
            "userCellPhone" -> updated.copy(userCellPhone = source.userCellPhone)
            "creditCards" -> updated.copy(creditCards = source.creditCards)
            "placementLabel" -> updated.copy(placementLabel = source.placementLabel)
            "id" -> updated.copy(id = source.id)
            "pin" -> updated.copy(pin = source.pin)
            "name" -> updated.copy(name = source.name)
            "alias" -> updated.copy(alias = source.alias)
            "email" -> updated.copy(email = source.email)
            "phone" -> updated.copy(phone = source.phone)
            "hasCreditCard" -> updated.copy(hasCreditCard = source.hasCreditCard)
            "firstName" -> updated.copy(firstName = source.firstName)
            "usersGuid" -> updated.copy(usersGuid = source.usersGuid)
            "shippingAddress" -> updated.copy(shippingAddress = source.shippingAddress)
            "stripeId" -> updated.copy(stripeId = source.stripeId)

            else -> updated
        }
    }

    // Returns the accumulated copy, or the receiver reference if nothing matched.
    return updated
}
