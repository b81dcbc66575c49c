package app.redux.reducers

import com.rendarel.android.data.models.LotStatus
import com.rendarel.android.data.models.local.Lot

/** Filters for lots that are in EXTENDED status and biddable */
object ExtendedLotFilter : (Lot) -> Boolean {
    override fun invoke(lot: Lot): Boolean {
        return lot.status == LotStatus.EXTENDED &&
            !lot.disableMobileBidding &&
            !lot.isDirectPurchaseItem &&
            !lot.isHidden
    }
}
