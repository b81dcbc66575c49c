/*
 * Exposes lot and auction lookups from the store's main state and turns lot actions into store
 * dispatches. Reads go through state.mainState and its auction, falling back to defaults or
 * throwing when the auction or lot is absent. Writes never change state directly; each one
 * dispatches a LotAction, NavigationAction, ServiceMessageAction or MainAction.
 */
package app.ui.click

import app.auction.ui.photos.model.AuctionItemPhoto
import app.base.ui.BaseViewModel
import app.common.util.CommonUtils.toServiceMessageId
import app.state.AppState
import com.rendarel.android.data.models.local.Bid
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.data.models.local.findLot
import com.rendarel.android.redux.actions.LotAction
import com.rendarel.android.redux.actions.MainAction
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.redux.actions.ServiceMessageAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.screens.lotdetails.LotDetailsActivity

class LotActionsController(
        store: MainStore
) : BaseViewModel<AppState>(store) {

    fun getLot(lotId: Int): Lot {
        // The lots map is tried first, then a search of the auction; if both give null the call
        // throws, naming the auction's name and id, either of which may print as null.
        val lot = state.mainState.lots[lotId] ?: findLot(state.mainState.auction, lotId)
        if (lot == null) {
            throw RuntimeException("Lot with id=$lotId not found in auction ${state.mainState.auction?.name}, auctionId=${state.mainState.auction?.id}")
        } else {
            return lot
        }
    }

    /**
     * Falls back to "USD" when there is no auction or it has no currency code; getCurrencySymbol
     * likewise falls back to "$".
     */
    fun getCurrencyCode(): String {
        return state.mainState.auction?.currencyCode ?: "USD"
    }

    fun getCurrencySymbol(): String {
        return state.mainState.auction?.currencySymbol ?: "$"
    }

    fun getAuctionId() = state.mainState.auction?.id

    /**
     * Searches only the auction, not the lots map, and does nothing when the lot isn't found.
     */
    fun openLotById(lotId: Int) {
        findLot(state.mainState.auction, lotId)?.let(::openLot)
    }

    fun openLot(lot: Lot) {
        store.dispatch(LotAction.Open.FromCategory(lot.auctionId, lot.categoryId, lot.id))
        // Navigation is dispatched only while LotDetailsActivity.isCreated() is false, so an
        // existing details screen receives just the open action.
        if (!LotDetailsActivity.isCreated()) {
            store.dispatch(NavigationAction.LotDetails)
        }
    }

    fun openLotFromNotification(auctionId: Int, lotId: Int) {
        store.dispatch(LotAction.Open.FromNotification(auctionId, lotId))
    }

    fun unregisterBid(bid: Bid?) {
        bid?.let {
            store.dispatch(ServiceMessageAction.Service.Unregister(it.toServiceMessageId()))
        }
    }

    fun donateItem(
            name: String,
            description: String,
            note: String,
            value: String,
            location: Int,
            selectedPhotos: List<AuctionItemPhoto>
    ) {
        // Nothing is dispatched without an auction id; the photos are passed as a new mutable copy
        // of the list.
        getAuctionId()?.let {
            store.dispatch(
                    MainAction.DonateItem(
                            it,
                            name,
                            description,
                            note,
                            value,
                            location,
                            selectedPhotos.toMutableList()
                    )
            )
        }
    }

    fun getAuctionImageUrl(): String? {
        return state.mainState.auction?.imageUrl
    }

}
