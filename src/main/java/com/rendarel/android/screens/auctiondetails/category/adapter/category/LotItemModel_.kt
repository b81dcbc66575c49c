package com.rendarel.android.screens.auctiondetails.category.adapter.category

import app.category.lots.item.LotItem
import app.category.lots.item.LotItemEpoxyModel
import com.airbnb.epoxy.EpoxyController
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R

/**
 * The model CategoryController adds for each lot of a category, in the shape Epoxy generates for
 * LotItemEpoxyModel: builder setters for the lot and its click listener, and equality by lot.
 */
class LotItemModel_ : LotItemEpoxyModel() {

    override fun getDefaultLayout(): Int = R.layout.category_lot_item

    fun lotItem(lotItem: LotItem): LotItemModel_ {
        onMutation()
        lot = lotItem
        return this
    }

    fun onItemClick(listener: ((Lot) -> Unit)?): LotItemModel_ {
        onMutation()
        clickListener = listener
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is LotItemModel_ || !super.equals(other)) return false
        // The click listener counts only by being set or not, as in generated models.
        return lot == other.lot && (clickListener == null) == (other.clickListener == null)
    }

    override fun hashCode(): Int =
        31 * (31 * super.hashCode() + lot.hashCode()) + (if (clickListener != null) 1 else 0)
}

/** Builds a [LotItemModel_] with [modelInitializer] and adds it to this controller. */
inline fun EpoxyController.lotItem(modelInitializer: LotItemModel_.() -> Unit) {
    LotItemModel_().apply(modelInitializer).addTo(this)
}
