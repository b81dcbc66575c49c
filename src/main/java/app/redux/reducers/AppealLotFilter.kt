/*
 * Predicate that accepts lots flagged as appeal and not hidden.
 */
package app.redux.reducers

import com.rendarel.android.data.models.local.Lot

class AppealLotFilter : (Lot) -> Boolean {
    override fun invoke(lot: Lot): Boolean = lot.isAppeal && !lot.isHidden
}
