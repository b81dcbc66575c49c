/*
 * Builds the auctions list as Epoxy models from a list of auctions plus a flag that turns on
 * swiping for every row. Each auction becomes a swipeable item model keyed by its id, and all rows
 * share one ViewBinderHelper and the two callbacks. A "recently closed" header is inserted once
 * per build, either before the first closed auction or, if there is none, at the end with a
 * placeholder. An empty list yields only the empty-auctions model.
 */
package com.rendarel.android.screens.auctions.adapter

import app.auctions.list.item.AuctionItemModel as AuctionItemModel_
import app.common.util.ResourceUtils
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.airbnb.epoxy.AutoModel
import com.rendarel.android.data.models.AuctionStatus
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.geneticssale.R
import com.rendarel.android.helpers.AsyncEpoxyTyped2Controller
import com.rendarel.android.screens.auctions.adapter.models.AuctionHeaderClosedModel_
import com.rendarel.android.screens.auctions.adapter.models.AuctionItemEmptyModel_

class AuctionsAdapter : AsyncEpoxyTyped2Controller<List<Auction>, Boolean>() {

    @field:AutoModel
    lateinit var recentlyClosed: AuctionHeaderClosedModel_

    @field:AutoModel
    lateinit var recentlyClosedEmpty: AuctionItemEmptyModel_

    @field:AutoModel
    lateinit var auctionsEmpty: AuctionItemEmptyModel_

    init {
        setDebugLoggingEnabled(false)
    }

    /**
     * Reset at the start of each build; it keeps the header to a single insertion per build.
     */
    private var recentlyClosedAdded: Boolean = false
    /**
     * One helper is shared by every row, so opening one swipe layout closes any other open one.
     */
    private val bindHelper = ViewBinderHelper().apply { setOpenOnlyOne(true) }

    /**
     * Both callbacks are read only while models are built, so a new callback reaches the rows only
     * on the next build.
     */
    var onItemClick: ((Auction) -> Unit)? = null
    var onItemRemove: ((Auction) -> Unit)? = null

    // The "recently closed" header goes before the first closed auction; if there is none,
    // it is appended at the end together with an empty placeholder.
    override fun buildModels(data: List<Auction>, toolbarTitleVisible: Boolean) {
        recentlyClosedAdded = false
        if (data.isEmpty()) {
            auctionsEmpty
                .emptyAuctions(true)
                .addTo(this)
        } else {
            data.forEach {
                // E.g. statuses [OPEN, CLOSED, CLOSED] give item, header, item, item.
                if (it.status == AuctionStatus.CLOSED && !recentlyClosedAdded) {
                    recentlyClosedAdded = true
                    recentlyClosed
                        .title(ResourceUtils.getString(R.string.recently_closed))
                        .addTo(this)
                }

                AuctionItemModel_()
                    .id(it.id.toLong())
                    .setSwipeBindHelper(bindHelper)
                    .setAuction(it)
                    .setOnBindListener(onItemClick)
                    .setOnVisibilityListener(onItemRemove)
                    .setSwipeEnabled(toolbarTitleVisible)
                    .addTo(this)
            }
            // E.g. [OPEN] alone gives item, header, empty placeholder.
            if (!recentlyClosedAdded) {
                recentlyClosedAdded = true
                recentlyClosed
                    .title(ResourceUtils.getString(R.string.recently_closed))
                    .addTo(this)
                recentlyClosedEmpty
                    .addTo(this)
            }
        }
    }
}
