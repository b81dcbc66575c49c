/*
 * Retrofit calls for auctions, guests, bidders, favorites and item donations, resolved against the
 * configured base URL. Each method returns a Deferred for the caller to await. Ids go into path
 * segments, filters into query parameters or form fields, and a few calls send a JSON body.
 */
package com.rendarel.android.data.network.api_services

import com.rendarel.android.data.models.DonatedItem
import com.rendarel.android.data.models.DonatedItemResponse
import com.rendarel.android.data.models.FavoriteToggleResponse
import com.rendarel.android.data.models.local.MyEvent
import com.rendarel.android.data.models.remote.AssignUserResponse
import com.rendarel.android.data.models.remote.LinkGuestResponse
import com.rendarel.android.data.models.remote.PaddleBidsResponse
import com.rendarel.android.data.models.remote.RemoteAuction
import com.rendarel.android.data.models.remote.RemoteAuctionGuest
import com.rendarel.android.data.models.remote.RemoteLot
import com.rendarel.android.data.models.remote.RemoteUser

import kotlinx.coroutines.Deferred

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AuctionsApi {
    /**
     * Every map entry becomes a query parameter.
     */
    @GET("auction/list")
    fun getAuctionsAsync(@QueryMap query: Map<String, String>): Deferred<List<RemoteAuction>>

    /**
     * Looks up by numeric id in the path, while the next call uses the same path with the auction
     * key as ?key=.
     */
    @GET("auction/index/{auctionId}")
    fun getAuctionAsync(@Path("auctionId") auctionId: Int): Deferred<RemoteAuction>

    @GET("auction/index")
    fun getAuctionWithKeyAsync(@Query("key") key: String): Deferred<RemoteAuction>

    /**
     * Both ids go in the path, so auction 12 and bidder 34 give auction/bidder/12/34.
     */
    @GET("auction/bidder/{auctionId}/{bidderId}")
    fun getBidderAsync(@Path("auctionId") auctionId: Int, @Path("bidderId") bidderId: Int): Deferred<RemoteUser>

    /**
     * Paddle number and auction id both go in the path.
     */
    @GET("auction/paddlebids/{auctionId}/{paddleNumber}")
    fun getPaddleBidsAsync(@Path("auctionId") auctionId: Int,
                           @Path("paddleNumber") paddleNumber: Int): Deferred<PaddleBidsResponse>

    /**
     * Sends a POST with no body; the auction id in the path is the only input.
     */
    @POST("auction/assign/{auctionId}")
    fun assignUserAsync(@Path("auctionId") auctionId: Int): Deferred<AssignUserResponse>

    /**
     * When the caller omits sort, ?sort=firstName is sent.
     */
    @GET("guest/list/{auctionId}")
    fun getGuestListAsync(@Path("auctionId") auctionId: Int,
                          @Query("sort") sort: String = "firstName"): Deferred<List<RemoteAuctionGuest>>

    /**
     * The first map goes into the query string and the second into the form body.
     */
    @FormUrlEncoded
    @POST("guest/registerbidder")
    fun registerGuestBidderAsync(@QueryMap fields: Map<String, String?>,
                                 @FieldMap fieldsObject: Map<String, String>): Deferred<String>

    @FormUrlEncoded
    @POST("guest/link")
    fun linkGuestAsync(@FieldMap fields: Map<String, String>): Deferred<LinkGuestResponse>

    @FormUrlEncoded
    @POST("guest/checkin")
    fun checkInAsync(@Field("guid") guid: String?, @Field("auctionId") auctionId: Int): Deferred<String>

    /**
     * The body is a ready-made string, and the Content-Type header defaults to application/json.
     */
    @POST("guest/update")
    fun updateGuestAsync(@Body body: String,
                         @Header("Content-Type") type: String = "application/json"): Deferred<String>

    /**
     * The whitelabel id is sent as the whitelabelId query parameter.
     */
    @GET("auction/myevents")
    fun getMyEventsAsync(@Query("whitelabelId") whitelabelId: String): Deferred<List<MyEvent>>

    /**
     * The donated item is serialized as the request body.
     */
    @POST("item/donate")
    fun donateItemAsync(@Body item: DonatedItem): Deferred<DonatedItemResponse>

    /**
     * The timer comes back as a raw string.
     */
    @GET("auction/timer/{auctionId}")
    fun getAuctionEndingTimerAsync(@Path("auctionId") auctionId: Int): Deferred<String>

    /**
     * The lot id fills the itemId path segment; the response reports the toggled favorite state.
     */
    @POST("item/favorite/{itemId}")
    fun toggleFavoriteAsync(@Path("itemId") lotId: Int): Deferred<FavoriteToggleResponse>

    /**
     * Leaving an auction answers with the updated auction.
     */
    @POST("auction/leave/{auctionId}")
    fun removeBidderFromAuctionAsync(@Path("auctionId") auctionId: Int): Deferred<RemoteAuction>

    /**
     * Each map entry is sent as a form field.
     */
    @FormUrlEncoded
    @POST("auction/onsite")
    fun postUserOnSiteAsync(@FieldMap fields: Map<String, String>): Deferred<RemoteAuction>

    /**
     * Returns the favorited lots of one auction.
     */
    @GET("item/favorites/{auctionId}")
    fun getFavoritesAsync(@Path("auctionId") auctionId: Int): Deferred<List<RemoteLot>>
}
