package com.rendarel.android.data

import app.util.UriFileResolver
import app.auction.ui.photos.model.AuctionItemPhoto
import app.common.core.util.PhotoUriConverter
import com.google.gson.Gson
import com.rendarel.android.data.models.DonatedItem
import com.rendarel.android.data.models.DonatedItemResponse
import com.rendarel.android.data.models.FavoriteToggleResponse
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.AuctionGuest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.MyEvent
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.remote.AssignUserResponse
import com.rendarel.android.data.models.remote.LinkGuestBidder
import com.rendarel.android.data.network.api_services.AuctionsApi
import com.rendarel.android.helpers.garmevex.upload.MultipleFilesUploader
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

class AuctionsRepositoryImpl(
    private val networkAuctions: AuctionsApi,
    private val fileUploader: MultipleFilesUploader,
    private val gson: Gson = Gson(),
    executors: AppExecutors = AppExecutorsImpl()
) : AuctionsRepository {
    private val bgContext: CoroutineContext = executors.bg()

    // region AuctionsRepository implementation

    override suspend fun getAuctions(): Result<List<Auction>> = result(bgContext) {
        val response = networkAuctions.getAuctions().await()

        response.map { item -> item.toLocal() }
    }

    override suspend fun getAuction(auctionId: Int): Result<Auction> = result(bgContext) {
        networkAuctions.getAuctionAsync(auctionId = auctionId)
            .await()
            .toLocal()
    }

    override suspend fun getAuction(source: String): Result<Auction> = result(bgContext) {
        networkAuctions.getAuctionAsync(slug = source).await().toLocal()
    }

    override suspend fun getBidder(auctionId: Int, bidderId: Int): Result<User> = result(bgContext) {
        networkAuctions.getBidderAsync(
            auctionId = auctionId,
            bidderId = bidderId
        ).await().toLocal()
    }

    override suspend fun getPaddleBids(auctionId: Int, paddleNumber: Int): Result<User> = result(bgContext) {
        networkAuctions.getPaddleBidsAsync(
            auctionId = auctionId,
            paddleNumber = paddleNumber
        ).await().toLocal()
    }

    override suspend fun assignBidder(auctionId: Int): Result<AssignUserResponse> = result(bgContext) {
        networkAuctions.assignUserAsync(auctionId).await()
    }

    override suspend fun getGuestList(auctionId: Int): Result<List<AuctionGuest>> = result(bgContext) {
        networkAuctions.getGuestListAsync(auctionId).await()
            .map { it.toLocal() }
    }

    override suspend fun registerGuestBidder(guest: AuctionGuest, phoneNumber: String, auctionId: Int): Result<AuctionGuest> = result(bgContext) {
        val remoteGuest = networkAuctions.registerGuestBidderAsync(guest.toRemote(), phoneNumber, auctionId)
            .await()

        remoteGuest.toLocal()
    }

    override suspend fun linkGuest(guestBidder: LinkGuestBidder): Result<Pair<User, AuctionGuest>> = result(bgContext) {
        val response = networkAuctions.linkGuest(guestBidder)
            .await()

        val user = response.toUser()
        Pair(user, guestBidder.toLocal())
    }

    override suspend fun checkInGuest(guest: AuctionGuest, auctionId: Int): Result<AuctionGuest> = result(bgContext) {
        val response = networkAuctions.checkInAsync(guest.guid, auctionId)
            .await()

        JSONObject(response)
            .takeIf { it.optBoolean("success") }
            ?.let {
                guest.copy(checkedIn = true)
            } ?: throw RuntimeException("Unknown error while checking in guest:\n $response")
    }

    override suspend fun updateGuest(auctionId: Int, guest: AuctionGuest): Result<AuctionGuest> = result(bgContext) {
        val remoteGuest = networkAuctions.updateGuestAsync(auctionId, guest.id, "", guest.toRemoteMap())
            .await()

        remoteGuest.toLocal()
    }

    override suspend fun getMyEvents(): Result<List<MyEvent>> = result(bgContext) {
        networkAuctions.getMyEvents()
            .await()
            .map { it.toLocal() }
    }

    override suspend fun donateItem(
        auctionId: Int,
        name: String,
        description: String,
        notables: String,
        categoryName: String,
        value: Int,
        images: List<AuctionItemPhoto>
    ): Result<DonatedItemResponse> = result(bgContext) {

        // Upload the photos first, then submit the item with the uploaded file references
        PhotoUriConverter.toUris(images).let { uris ->
            fileUploader.upload(UriFileResolver.resolveFiles(uris)).await()
        }.let { uploaded ->
            networkAuctions.donateItemAsync(
                DonatedItem(
                    auctionId,
                    name,
                    description,
                    notables,
                    categoryName,
                    value,
                    uploaded
                )
            ).await()
        }
    }

    override suspend fun getEndingTimer(auctionId: Int): Result<Long> = result(bgContext) {
        networkAuctions.getEndingTimerAsync(auctionId)
            .await()
            .timerMillis
    }

    override suspend fun toggleFavorite(auctionId: Int): Result<FavoriteToggleResponse> = result(bgContext) {
        networkAuctions.toggleFavorite(auctionId).await()
    }

    override suspend fun removeBidderFromAuction(auctionId: Int): Result<Auction> = result(bgContext) {
        networkAuctions.removeBidderFromAuction(auctionId)
            .await()
            .toLocal()
    }

    override suspend fun postOnSite(onSite: Boolean, auctionId: Int): Result<Auction> = result(bgContext) {
        networkAuctions.postOnSite(auctionId, onSite)
            .await()
            .toLocal()
    }

    override suspend fun favoriteLots(auctionId: Int): Result<List<Lot>> = result(bgContext) {
        networkAuctions.getFavoritesAsync(auctionId)
            .await()
            .map { it.toLocal() }
    }

    // endregion
}
