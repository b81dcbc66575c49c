/*
 * Builds the live-stream view state in two ways: fully from an Auction, or from the current main
 * state plus an incoming livestream status update. Both paths pick a player provider, a promo
 * block chosen by stream status, and a viewing restriction from the auction's bidders-only and
 * tickets-only flags. The update path takes status, URL, provider and dates from the update, but
 * reads the promo and restriction inputs from the stored auction and livestream promo.
 */
package com.rendarel.android.data.models

import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.findLot
import com.rendarel.android.data.models.local.findPromoted
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.states.MainState

data class LiveStreamState(
    val status: AuctionStreamStatus?,
    val provider: LiveStreamProvider,
    val promoBlock: LiveStreamPromoBlock,
    val liveStreamViewingRestriction: LiveStreamViewingRestriction
) {
    companion object {
        /**
         * Null stream URLs and dates are replaced with defaults, so every provider and promo
         * variant gets a non-null value.
         */
        fun fromAuction(auction: Auction, hasPurchasedTickets: Boolean) = LiveStreamState(
            status = auction.streamStatus,
            provider = if (auction.isYouTubeSteamProvider) {
                LiveStreamProvider.YouTube(auction.streamUrl ?: "")
            } else {
                LiveStreamProvider.Millicast(auction.streamUrl ?: "")
            },
            promoBlock = when (auction.streamStatus) {
                // Scheduled and completed streams show no promo, and a missing date falls back to
                // 0L.
                AuctionStreamStatus.SCHEDULED -> LiveStreamPromoBlock.Nothing.Scheduled(auction.streamDateStart ?: 0L)
                AuctionStreamStatus.COMPLETED -> LiveStreamPromoBlock.Nothing.Complete(auction.streamDateCompleted ?: 0L)
                else -> {
                    // For a live or null status, the promo is chosen in this order: donation
                    // block, then promoted lot, then sponsor text and image, and otherwise
                    // nothing.
                    val promotedItem = findPromoted(auction)
                    when {
                        auction.isPromotedDonationBlock -> LiveStreamPromoBlock.Donation
                        promotedItem != null -> LiveStreamPromoBlock.Item(promotedItem)
                        auction.isNotEmptyStreamSponsorTextAndImage() -> LiveStreamPromoBlock.SponsorImageAndText(auction.streamSponsorText, auction.streamSponsorImage)
                        else -> LiveStreamPromoBlock.Nothing.Live
                    }
                }
            },
            liveStreamViewingRestriction = when {
                // The register restriction applies only while the paddle number reads "N/A". It is
                // checked before tickets, so an auction that is both bidders-only and
                // tickets-only, with no paddle, asks the viewer to register first.
                auction.streamBiddersOnly && auction.currentPaddleNumber == "N/A" -> LiveStreamViewingRestriction.NeedRegisterForThisAuction
                auction.streamTicketsOnly && !hasPurchasedTickets -> LiveStreamViewingRestriction.NeedPurchaseTicket
                else -> LiveStreamViewingRestriction.Allowed
            }
        )

        /**
         * Returns null when no auction is loaded. The provider is YouTube only for an exact
         * "YouTube" match, and any other string gives Millicast.
         */
        fun fromMainStateAndUpdates(location: MainState, update: NodeAction.Update.LivestreamStatusUpdate): LiveStreamState? {
            val auction = location.auction ?: return null
            val promotedItem = location.livestreamPromo?.let {
                // A lot is looked up only when promoStatus is positive. With no promo, or a status
                // of 0 or less, the promo choice falls through to sponsor or Live.
                if (it.promoStatus > 0) findLot(auction, it.promoItemId) else null
            }
            return LiveStreamState(
                status = update.streamStatus,
                provider = if (update.streamProvider == "YouTube") {
                    LiveStreamProvider.YouTube(update.streamUrl)
                } else {
                    LiveStreamProvider.Millicast(update.streamUrl)
                },
                promoBlock = when (update.streamStatus) {
                    AuctionStreamStatus.SCHEDULED -> LiveStreamPromoBlock.Nothing.Scheduled(update.streamDateStart)
                    AuctionStreamStatus.COMPLETED -> LiveStreamPromoBlock.Nothing.Complete(update.streamDateCompleted)
                    else -> when {
                        auction.isPromotedDonationBlock -> LiveStreamPromoBlock.Donation
                        promotedItem != null -> LiveStreamPromoBlock.Item(promotedItem)
                        auction.isNotEmptyStreamSponsorTextAndImage() -> LiveStreamPromoBlock.SponsorImageAndText(
                            auction.streamSponsorText, auction.streamSponsorImage
                        )
                        else -> LiveStreamPromoBlock.Nothing.Live
                    }
                },
                liveStreamViewingRestriction = when {
                    // Here the restriction depends only on the two flags, and bidders-only takes
                    // precedence over tickets-only.
                    auction.streamBiddersOnly -> LiveStreamViewingRestriction.NeedRegisterForThisAuction
                    auction.streamTicketsOnly -> LiveStreamViewingRestriction.NeedPurchaseTicket
                    else -> LiveStreamViewingRestriction.Allowed
                }
            )
        }
    }
}
