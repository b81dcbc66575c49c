/*
 * shareAuction and shareLot fill Branch content metadata and a deep-link path, then share builds a
 * short link and opens the share sheet. Both return silently when the auction has no key, and
 * shareLot also when the lot is null. shareGuestTicket makes no link and hands the guest's guid to
 * the ticket repository.
 */
package com.rendarel.android.data.network.api_services

import android.app.Activity
import android.content.Intent
import com.rendarel.android.data.Result
import com.rendarel.android.data.TicketRepository
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Guest
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.User
import com.rendarel.android.data.models.remote.SendInviteResponse
import com.rendarel.android.data.network.BranchIO
import com.rendarel.android.helpers.ActivityWatcher
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.LinkProperties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Builds Branch links in the form RendarelRoutesActivity reads back (`url_type` plus a
 * `$deeplink_path` of `auction/<key>` or `auction/<key>/item/<lotId>`) and offers them in the
 * system share sheet of the top activity.
 */
class BranchShareImpl(
    private val ticketRepository: TicketRepository,
    private val activityWatcher: ActivityWatcher
) : BranchShareApi {

    override suspend fun shareAuction(auction: Auction?, user: User?) {
        // Without a key no deep-link path can be formed, so nothing is shared.
        val key = auction?.key ?: return
        // Null auction or user fields are sent as empty strings.
        val metadata = ContentMetadata()
            .addCustomMetadata(BranchIO.URL_TYPE, BranchIO.AUCTION_ROUTE)
            .addCustomMetadata(BranchIO.AUCTION_GUID, auction.auctionGuid.orEmpty())
            .addCustomMetadata(BranchIO.AUCTION_TITLE, auction.name.orEmpty())
            .addCustomMetadata(BranchIO.AUCTION_IMAGE, auction.imageUrl.orEmpty())
            .addCustomMetadata(BranchIO.AUCTION_SLUG, key)
            .addCustomMetadata(BranchIO.USER_NAME, user?.name.orEmpty())
        share(
            BranchUniversalObject()
                .setCanonicalIdentifier("${BranchIO.AUCTION_ROUTE}/$key")
                .setTitle(auction.name.orEmpty())
                .setContentImageUrl(auction.imageUrl.orEmpty())
                .setContentMetadata(metadata),
            "auction/$key",
            auction.name.orEmpty()
        )
    }

    override suspend fun shareLot(auction: Auction?, lot: Lot?, user: User?) {
        val key = auction?.key ?: return
        // A lot is required in addition to the auction key.
        if (lot == null) return
        val metadata = ContentMetadata()
            .addCustomMetadata(BranchIO.URL_TYPE, BranchIO.ITEM_ROUTE)
            .addCustomMetadata(BranchIO.AUCTION_GUID, auction.auctionGuid.orEmpty())
            .addCustomMetadata(BranchIO.AUCTION_TITLE, auction.name.orEmpty())
            .addCustomMetadata(BranchIO.AUCTION_SLUG, key)
            .addCustomMetadata(BranchIO.ITEM_NAME, lot.name.orEmpty())
            .addCustomMetadata(BranchIO.ITEM_IMAGE, lot.imageUrl.orEmpty())
            .addCustomMetadata(BranchIO.USER_NAME, user?.name.orEmpty())
        share(
            BranchUniversalObject()
                .setCanonicalIdentifier("${BranchIO.ITEM_ROUTE}/${lot.id}")
                .setTitle(lot.name.orEmpty())
                .setContentImageUrl(lot.imageUrl.orEmpty())
                .setContentMetadata(metadata),
            "auction/$key/item/${lot.id}",
            lot.name.orEmpty()
        )
    }

    override suspend fun shareGuestTicket(guest: Guest?, auction: Auction?, user: User?): Result<SendInviteResponse> {
        val guid = guest?.guid
        // A null or empty guid returns a Result carrying IllegalArgumentException, and the server
        // is not called.
        if (guid.isNullOrEmpty()) return Result(error = IllegalArgumentException("The guest has no guid"))
        return ticketRepository.sendGuestInvite(guid)
    }

    private suspend fun share(content: BranchUniversalObject, deepLinkPath: String, subject: String) {
        // With no top activity the method returns before any link is generated.
        val activity: Activity = activityWatcher.topActivity ?: return
        // Link generation starts on the main thread, and the coroutine suspends until Branch's
        // callback. An error or null URL resumes with an exception, which propagates out of share.
        val link = withContext(Dispatchers.Main) {
            suspendCoroutine<String> { continuation ->
                val properties = LinkProperties()
                    .setFeature("sharing")
                    .setChannel("app")
                    .addControlParameter(BranchIO.DEEPLINK_PATH, deepLinkPath)
                content.generateShortUrl(activity, properties) { url, error ->
                    if (error == null && url != null) continuation.resume(url)
                    else continuation.resumeWithException(RuntimeException(error?.message ?: "Can't create the link"))
                }
            }
        }
        // The subject is used both as EXTRA_SUBJECT and as the chooser title.
        withContext(Dispatchers.Main) {
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, link)
            }
            activity.startActivity(Intent.createChooser(send, subject))
        }
    }
}
