/*
 * Builds Epoxy rows for search results. An empty list gives one empty-state row; otherwise each
 * lot gets its own row, with swiping enabled by the Boolean argument and the two callbacks
 * attached.
 */
package com.rendarel.android.screens.search.adapter

import search.view.item.SearchLotModel as SearchLotItem
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.helpers.AsyncEpoxyTyped2Controller

class SearchController : AsyncEpoxyTyped2Controller<List<Lot>, Boolean>() {

    // No Epoxy helper sets auto-model fields here: each build takes a new empty row
    val emptyItem: SearchLotEmptyItem_ get() = SearchLotEmptyItem_().id(-1L)

    var onItemClicked: ((Lot) -> Unit)? = null
    var removeRecentItem: ((Lot) -> Unit)? = null

    override fun buildModels(items: List<Lot>, isAlternate: Boolean) {
        if (items.isEmpty()) {
            emptyItem.addTo(this)
        } else {
            // The callbacks are copied into the rows at build time, so changing them takes effect
            // only on the next build.
            items.forEach { lot ->
                SearchLotItem()
                    .id(lot.id.toLong())
                    .onItemClick(onItemClicked)
                    .onDeleteClick(removeRecentItem)
                    .lot(lot)
                    .swipeEnabled(isAlternate)
                    .addTo(this)
            }
        }
    }

}
