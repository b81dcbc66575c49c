/*
 * Accepts a lot only when its isPromoted value is exactly 1.
 */
package app.redux.reducers

import com.rendarel.android.data.models.local.Lot

/** Filters for promoted lots */
object PromotedLotFilter : (Lot) -> Boolean {
    override fun invoke(lot: Lot): Boolean = lot.isPromoted == 1
}
