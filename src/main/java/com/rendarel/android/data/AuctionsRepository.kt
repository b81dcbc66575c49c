/*
 * Declares the auction data operations: looking up auctions, bidders and timers, managing
 * favorites, guests and on-site attendance, and donating items. Every member is a suspend function
 * returning Result, so callers must run it from a coroutine and handle success or failure
 * explicitly.
 */
package com.rendarel.android.data

import com.rendarel.android.data.models.DonatedItemResponse
import com.rendarel.android.data.models.FavoriteToggleResponse
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.MyEvent
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.remote.AssignUserResponse
import com.rendarel.android.data.models.remote.LinkGuestBidder

import app.auction.ui.photos.model.AuctionItemPhoto

import kotlin.Pair

interface AuctionsRepository {
    suspend fun getBidder(auctionId: Int, whitelabelUserId: Int): Result<User>
    suspend fun getEndingTimer(auctionId: Int): Result<Long>
    suspend fun getPaddleBids(auctionId: Int, bidderId: Int): Result<User>
    suspend fun getMyEvents(): Result<List<MyEvent>>
    suspend fun getAuctions(): Result<List<Auction>>
    suspend fun getAuction(auctionId: Int): Result<Auction>
    /**
     * Overload of getAuction that looks an auction up by slug instead of numeric id.
     */
    suspend fun getAuction(slug: String): Result<Auction>
    /**
     * Takes only a bid card number; no auction id is passed.
     */
    suspend fun assignBidder(bidCardNumber: Int): Result<AssignUserResponse>
    suspend fun removeBidderFromAuction(auctionId:Int): Result<Auction>
    suspend fun postOnSite(beOnSite: Boolean, auctionId:Int): Result<Auction>
    suspend fun favoriteLots(auctionId: Int): Result<List<Lot>>
    suspend fun toggleFavorite(lotId:Int): Result<FavoriteToggleResponse>
    suspend fun getGuestList(auctionId:Int): Result<List<AuctionGuest>>
    suspend fun registerGuestBidder(
        guestBidder: AuctionGuest,
        paymentMethod:String,
        auctionId:Int
    ): Result<AuctionGuest>
    /**
     * Returns both the User and the AuctionGuest involved in the link as a Pair.
     */
    suspend fun linkGuest(linkGuestBidder: LinkGuestBidder): Result<Pair<User, AuctionGuest>>
    suspend fun checkInGuest(guest:AuctionGuest, auctionId:Int): Result<AuctionGuest>
    suspend fun updateGuest(auctionId:Int,guest: AuctionGuest): Result<AuctionGuest>
    /**
     * Price is passed as a String while quantity is an Int; photos are AuctionItemPhoto values
     * from the UI photos model package.
     */
    suspend fun donateItem(
        auctionId:Int,
        name: String,
        description: String,
        price: String,
        category: String,
        quantity: Int,
        photos: List<AuctionItemPhoto>
    ): Result<DonatedItemResponse>
}
