/*
 * Folds one real-time node update into the app state and returns a new AppState built with copy,
 * never changing the old one. Each update variant rewrites a working copy of the main state or the
 * tickets state, mostly by handing the merge to UpdateReducers helpers, and both copies are
 * written back together at the end. Several branches keep the live stream promo block in step with
 * auction, lot and promo data. They pick a donation block, a lot item, sponsor text and image, or
 * nothing.
 */
package app.redux.reducers

import app.state.AppState
import app.common.util.applyFields
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.AuctionStreamStatus
import com.rendarel.android.data.models.LiveStreamPromoBlock
import com.rendarel.android.data.models.LiveStreamState
import com.rendarel.android.data.models.local.findLot
import com.rendarel.android.redux.actions.NodeAction
import com.rendarel.android.redux.states.MainState

/**
 * As an object of a function type, the reducer can be passed wherever a plain (AppState,
 * NodeAction.Update) -> AppState function is expected.
 */
object NodeUpdateReducer : (AppState, NodeAction.Update) -> AppState {
    override fun invoke(state: AppState, update: NodeAction.Update): AppState {
        // Branches reassign these working copies, while state.mainState still holds the values
        // from before the update.
        var newMainState: MainState = state.mainState
        var newTicketsState = state.ticketsState

        when (update) {
            is NodeAction.Update.LotModel -> {
                var streamState = newMainState.liveStreamState
                val lsPromo = newMainState.liveStreamState
                // Only a promo block showing a lot item is patched here, and the smart cast on the
                // sealed Item type is what allows reading its lot.
                if (lsPromo != null && lsPromo.promoBlock is LiveStreamPromoBlock.Item) {
                    // When the promoted lot is the one being updated, it gets the same field
                    // changes as the stored lots, so the stream does not show stale lot data.
                    if (update.props.id == lsPromo.promoBlock.lot?.id) {
                        val lot = lsPromo.promoBlock.lot
                        // applyFields copies over only the fields named in propsToUpdate, leaving
                        // the rest of the lot untouched.
                        val updatedLot = lot!!.applyFields(update.props, update.propsToUpdate)

                        streamState = lsPromo.copy(
                            promoBlock = LiveStreamPromoBlock.Item(updatedLot)
                        )
                    }
                }

                // Bids, lots and the auction all receive the same props and field list, so one lot
                // message updates every copy of that lot's data.
                val bids = UpdateReducers.setHighestProxyBid(newMainState.bids, update.props, update.propsToUpdate)
                val lots = UpdateReducers.applyLotUpdate(newMainState.lots, update.props, update.propsToUpdate)
                newMainState = newMainState.copy(
                    auction = UpdateReducers.applyLotToAuction(newMainState.auction, update.props, update.propsToUpdate),
                    lots = lots,
                    bids = bids,
                    liveStreamState = streamState
                )
            }

            is NodeAction.Update.BidModel -> {
                val bids = UpdateReducers.applyBidUpdate(newMainState.bids, update.props, update.propsToUpdate, newMainState.lots)
                newMainState = newMainState.copy(
                    bids = bids
                )
            }

            is NodeAction.Update.AuctionModel -> {
                val lsPromo = newMainState.liveStreamState
                // Any bought ticket, even one, counts, because the count is only compared against
                // zero.
                val hasBoughtTickets: Boolean = newMainState.boughtTicketsCount > 0

                val newAuction = UpdateReducers.mergeAuction(newMainState.auction, update.props, update.propsToUpdate)
                newMainState = newMainState.copy(
                    auction = newAuction,
                    liveStreamState = if (lsPromo != null) {
                        LiveStreamState.fromAuction(newAuction, hasBoughtTickets)
                    } else {
                        lsPromo
                    }
                )
            }

            is NodeAction.Update.AuctionDonateProps -> {
                newMainState = newMainState.copy(
                    auction = UpdateReducers.applyDonation(newMainState.auction, update.donation)
                )
            }

            is NodeAction.Update.UserModel -> {
                newMainState = newMainState.copy(
                    user = UpdateReducers.mergeUser(state.mainState.user, update.props, update.propsToUpdate)
                )
            }

            // ExtendedBiddingOn is matched by equality rather than `is` because it is a singleton.
            // If the auction is null, it stays null.
            NodeAction.Update.ExtendedBiddingOn -> {
                newMainState = newMainState.copy(
                    auction = newMainState.auction?.copy(status = AuctionStatus.EXTENDED)
                )
            }

            is NodeAction.Update.SocketStatus -> {
                newMainState = newMainState.copy(
                    nodeStatus = update.nodeStatus
                )
            }

            is NodeAction.Update.GuestModel -> {
                newTicketsState = newTicketsState.copy(
                    guests = UpdateReducers.applyGuestUpdate(newTicketsState.guests, update.guest, update.ticketId)
                )
            }

            is NodeAction.Update.PuzzlePieceUpdate ->{
                val lots = UpdateReducers.applyPuzzlePieceToLots(
                    storeLots = newMainState.lots,
                    update.puzzleId,
                    update.puzzlePiece
                )
                newMainState = newMainState.copy(
                    auction = UpdateReducers.applyPuzzlePieceToAuction(
                        storeAuction = newMainState.auction,
                        update.puzzleId,
                        update.puzzlePiece
                    ),
                    lots = lots
                )
            }

            is NodeAction.Update.LivestreamPromoItemUpdate -> {
                val currStreamState = newMainState.liveStreamState

                var newStreamState = newMainState.liveStreamState
                // A promoStatus of 0 marks a donation promo. Any other value means a lot promo,
                // looked up by promoItemId.
                val promoIsDonation = (update.props.promoStatus == 0)

                // The promo block changes only while the stream is ON. The props are still stored
                // below as livestreamPromo, so the later donation update can read them.
                if (currStreamState?.status == AuctionStreamStatus.ON) {
                    val promoBlock: LiveStreamPromoBlock? = run {
                        newMainState.auction?.let {
                            // For a donation promo, a promoted donation block wins over sponsor
                            // text and image. With neither, the stream shows Nothing.Live.
                            if (promoIsDonation) {
                                when {
                                    it.isPromotedDonationBlock -> LiveStreamPromoBlock.Donation
                                    it.isNotEmptyStreamSponsorTextAndImage() -> LiveStreamPromoBlock.SponsorImageAndText(it.streamSponsorText, it.streamSponsorImage)
                                    else -> LiveStreamPromoBlock.Nothing.Live
                                }
                            } else {
                                // If no lot has this promoItemId, the result is null and the
                                // current promo block is kept.
                                findLot(it, update.props.promoItemId)?.let { lot ->
                                    LiveStreamPromoBlock.Item(lot)
                                }
                            }
                        }
                    }

                    // Without an auction or a matching lot the stream state stays as it is
                    if (promoBlock != null) {
                        newStreamState = newStreamState?.copy(
                            promoBlock = promoBlock
                        )
                    }
                }
                newMainState = newMainState.copy(
                    livestreamPromo = update.props,
                    liveStreamState = newStreamState
                )
            }

            is NodeAction.Update.LivestreamStatusUpdate -> {
                // With no auction loaded, newAuction is null and the tab rebuild below is skipped,
                // leaving the main state as it was apart from this copy.
                val newAuction = newMainState.auction?.copy(
                    streamDateStart = update.streamDateStart,
                    streamDateCompleted = update.streamDateCompleted,
                    streamUrl = update.streamUrl,
                    streamStatus = update.streamStatus,
                    isYouTubeSteamProvider = update.streamProvider == "YouTube"
                )
                // the tabs follow the stream status (the livestream tab comes and goes with it)
                newMainState = (newAuction?.let { lotBidsList(it, newMainState.bids.values.toList(), newMainState.user, newMainState) } ?: newMainState).copy(
                    auction = newAuction,
                    liveStreamState = LiveStreamState.fromMainStateAndUpdates(newMainState, update)
                )
            }

            is NodeAction.Update.LivestreamPromoDonationUpdate -> {
                val auction = newMainState.auction

                // This reads the promo stored by the last promo item update. With none stored, the
                // promo is treated as a lot promo and the lookup uses -1.
                val promoIsDonation = newMainState.livestreamPromo?.promoStatus == 0
                val lot = if(!promoIsDonation) findLot(newMainState.auction, newMainState.livestreamPromo?.promoItemId ?: -1) else null

                var streamState = newMainState.liveStreamState
                if (streamState?.status == AuctionStreamStatus.ON) {
                    // Order matters here: the donation flag comes first, then the promoted lot,
                    // then sponsor text and image, and Nothing.Live only when none applies. Stream
                    // states that are not ON are left untouched.
                    streamState = when {
                        update.isPromotedDonationBlock -> {
                            streamState.copy(promoBlock = LiveStreamPromoBlock.Donation)
                        }
                        lot != null -> {
                            streamState.copy(promoBlock = LiveStreamPromoBlock.Item(lot))
                        }
                        auction?.isNotEmptyStreamSponsorTextAndImage() == true -> {
                            streamState.copy(
                                promoBlock = LiveStreamPromoBlock
                                    .SponsorImageAndText(auction.streamSponsorText, auction.streamSponsorImage)
                            )
                        }
                        else -> {
                            streamState.copy(
                                promoBlock = LiveStreamPromoBlock.Nothing.Live
                            )
                        }
                    }
                }
                // The donation flag is kept both on the auction, which stays null if absent, and
                // on the main state itself.
                newMainState = newMainState.copy(
                    auction = newMainState.auction?.copy(
                        isPromotedDonationBlock = update.isPromotedDonationBlock
                    ),
                    isPromotedDonationBlock = update.isPromotedDonationBlock,
                    liveStreamState = streamState
                )
            }
        }

        // Only GuestModel changes the tickets state; every other branch hands it back as it was.
        return state.copy(
            mainState = newMainState,
            ticketsState = newTicketsState
        )
    }
}
