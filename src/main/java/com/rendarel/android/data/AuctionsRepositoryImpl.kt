/*
 * Implements the auctions repository by running each call on a background coroutine context and
 * wrapping its outcome in a Result through the result helper. Most methods hand result a closure
 * object built from this repository and the call's arguments, while a few pass an inline lambda
 * instead. Network work goes through networkAuctions, and donations first push their photos
 * through fileUploader. The class keeps no mutable state, only the dependencies given to its
 * constructor.
 */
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

/**
 * networkAuctions and gson are internal rather than private, so code elsewhere in the same module,
 * such as the closure classes that receive this repository, is able to reach them.
 */
class AuctionsRepositoryImpl(
    internal val networkAuctions: AuctionsApi,
    private val fileUploader: MultipleFilesUploader,
    internal val gson: Gson = Gson(),
    executors: AppExecutors = AppExecutorsImpl()
) : AuctionsRepository {
    /**
     * The context is taken once at construction, and every method passes this same context to
     * result, so all calls run on the executors' background dispatcher.
     */
    private val bgContext: CoroutineContext = executors.bg()

    // region AuctionsRepository implementation

    override suspend fun getAuctions(): Result<List<Auction>> = result(bgContext, AuctionsRepositoryImplGetAuctionsClosure2(this))

    override suspend fun getAuction(auctionId: Int): Result<Auction> = result(bgContext, AuctionsRepositoryImplGetAuctionClosure2(this, auctionId))

    override suspend fun getAuction(source: String): Result<Auction> = result(bgContext, AuctionsRepositoryImplGetAuctionClosure4(this, source))

    override suspend fun getBidder(auctionId: Int, bidderId: Int): Result<User> = result(bgContext, AuctionsRepositoryImplGetBidderClosure2(this, auctionId, bidderId))

    override suspend fun getPaddleBids(auctionId: Int, paddleNumber: Int): Result<User> = result(bgContext, AuctionsRepositoryImplGetPaddleBidsClosure2(this, auctionId, paddleNumber))

    /**
     * The deferred from assignUserAsync is awaited inside the background block, and its response
     * is returned unchanged.
     */
    override suspend fun assignBidder(auctionId: Int): Result<AssignUserResponse> = result(bgContext) {
        networkAuctions.assignUserAsync(auctionId).await()
    }

    override suspend fun getGuestList(auctionId: Int): Result<List<AuctionGuest>> = result(bgContext, AuctionsRepositoryImplGetGuestListClosure2(this, auctionId))

    override suspend fun registerGuestBidder(guest: AuctionGuest, phoneNumber: String, auctionId: Int): Result<AuctionGuest> = result(bgContext, AuctionsRepositoryImplRegisterGuestBidderClosure2(this, guest, phoneNumber, auctionId))

    override suspend fun linkGuest(guestBidder: LinkGuestBidder): Result<Pair<User, AuctionGuest>> = result(bgContext, AuctionsRepositoryImplLinkGuestClosure2(this, guestBidder))

    override suspend fun checkInGuest(guest: AuctionGuest, auctionId: Int): Result<AuctionGuest> = result(bgContext) {
        val response = networkAuctions.checkInAsync(guest.guid, auctionId)
            .await()

        // optBoolean returns false when "success" is missing or not a boolean. In both cases
        // takeIf yields null, and the RuntimeException carrying the raw response is thrown out of
        // the block passed to result.
        JSONObject(response)
            .takeIf { it.optBoolean("success") }
            ?.let {
                // copy builds a new guest with the flag set, so the caller's guest object stays
                // unchanged.
                guest.copy(isCheckedin = true)
            } ?: throw RuntimeException("Unknown error while checking in guest:\n $response")
    }

    override suspend fun updateGuest(auctionId: Int, guest: AuctionGuest): Result<AuctionGuest> = result(bgContext, AuctionsRepositoryImplUpdateGuestClosure2(this, guest, auctionId))

    override suspend fun getMyEvents(): Result<List<MyEvent>> = result(bgContext, AuctionsRepositoryImplGetMyEventsClosure2(this))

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
            fileUploader.upload(uris.mapNotNull { UriFileResolver.compressImage(it) }).await()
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

    override suspend fun getEndingTimer(auctionId: Int): Result<Long> = result(bgContext, AuctionsRepositoryImplGetEndingTimerClosure2(this, auctionId))

    override suspend fun toggleFavorite(auctionId: Int): Result<FavoriteToggleResponse> = result(bgContext, AuctionsRepositoryImplToggleFavoriteClosure2(this, auctionId))

    override suspend fun removeBidderFromAuction(auctionId: Int): Result<Auction> = result(bgContext, AuctionsRepositoryImplRemoveBidderFromAuctionClosure2(this, auctionId))

    /**
     * The closure receives beOnSite before auctionId, which is the reverse of the order used by
     * most other closures here.
     */
    override suspend fun postOnSite(beOnSite: Boolean, auctionId: Int): Result<Auction> =
        result(bgContext, AuctionsRepositoryImplPostOnSiteClosure2(this, beOnSite, auctionId))

    override suspend fun favoriteLots(auctionId: Int): Result<List<Lot>> = result(bgContext) {
        // Each remote lot is converted with toLocal, so an empty favorites response yields an
        // empty list rather than a failure.
        networkAuctions.getFavoritesAsync(auctionId)
            .await()
            .map { it.toLocal() }
    }

    // endregion
}
