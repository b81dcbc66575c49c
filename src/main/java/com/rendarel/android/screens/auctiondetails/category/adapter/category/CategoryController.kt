/*
 * Turns each lot item into one Epoxy row whose id is the lot's id and whose taps go to the
 * controller's shared click listener, which receives the tapped Lot.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.category

import com.rendarel.android.data.models.local.Lot
import app.category.lots.item.LotItem
import com.rendarel.android.helpers.AsyncEpoxyController

class CategoryController : AsyncEpoxyController<List<LotItem>>() {

    var itemClickListener: ((Lot) -> Unit)? = null

    override fun buildModels(data: List<LotItem>) {
        for (item in data) {
            lotItem {
                id(item.lot.id)
                lotItem(item)
                onItemClick(itemClickListener)
            }
        }
    }

}
