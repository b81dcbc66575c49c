package app.redux.reducers

import com.rendarel.android.data.models.local.Lot

/** Filters for lots that have no bids and are not live, direct purchase or hidden */
object UnbidLotFilter : (Lot) -> Boolean {
    override fun invoke(lot: Lot): Boolean {
        return lot.bidCount == 0 &&
            !lot.isLive &&
            !lot.isDirectPurchaseItem &&
            !lot.isHidden
    }
}
