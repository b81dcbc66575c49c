/*
 * Builds the lot detail rows for an Epoxy list by sending each LotDetailsItem, by subtype, to its
 * own builder. Most rows reuse single model instances held in lateinit fields, and these must be
 * assigned before the first build or reading them throws. Bid history entries instead get a new
 * BidItemModel each. The click callbacks held on the controller are passed into the header and
 * tabs models on every build, so changes take effect on the next build.
 */
package com.rendarel.android.screens.lotdetails.adapter

import app.lotdetails.item.LotDetailsItem
import app.lot.row.BidItemModel
import com.rendarel.android.helpers.AsyncEpoxyController
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryEmptyModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryLoadingModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidInfoModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotHeaderModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotInfoModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotStatusModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabDataModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabsModel_
import com.rendarel.android.screens.lotdetails.adapter.models.PuzzleThankMessageModel_

class LotController : AsyncEpoxyController<List<LotDetailsItem>>() {
    /**
     * Each build updates and adds these same objects instead of new ones, and this class never
     * changes their ids.
     */
    lateinit var headerModel: LotHeaderModel_
    lateinit var lotTabsModel: LotTabsModel_
    lateinit var lotInfoModel: LotInfoModel_
    lateinit var lotStatusModel: LotStatusModel_
    lateinit var bidInfoModel: LotBidInfoModel_
    lateinit var historyEmptyModel: LotBidHistoryEmptyModel_
    lateinit var puzzleThankModel: PuzzleThankMessageModel_
    lateinit var historyLoadingModel: LotBidHistoryLoadingModel_
    /**
     * This is handed to the tabs model; it is called with one LotDataTab value and may be null.
     */
    var tabClicked: ((tab: LotDataTab) -> Unit)? = null
    lateinit var lotTabDataModel: LotTabDataModel_
    /**
     * The lotId callbacks and videoClicked are passed into the header model only, and each may be
     * null.
     */
    var shareClicked: ((lotId: Int) -> Unit)? = null
    var askQuestionClicked: ((lotId: Int) -> Unit)? = null
    var galleryClicked: ((lotId: Int) -> Unit)? = null
    var favoriteClicked: ((lotId: Int) -> Unit)? = null
    var videoClicked: ((videoUrl: String) -> Unit)? = null
    init {
        setDebugLoggingEnabled(false)
    }

    /**
     * The exception is rethrown after the base handling, so errors Epoxy would only report make
     * the build fail.
     */
    override fun onExceptionSwallowed(exception: RuntimeException) {
        super.onExceptionSwallowed(exception)
        throw exception
    }

    override fun buildModels(data: List<LotDetailsItem>) {
        data.forEach { item ->
            when (item) {
                is LotDetailsItem.Header -> {
                    buildHeader(item)
                }
                is LotDetailsItem.BidInfo -> {
                    buildBidInfo(item)
                }
                is LotDetailsItem.Status -> {
                    buildStatus(item)
                }
                is LotDetailsItem.LotInfo -> {
                    buildLotInfo(item)
                }
                is LotDetailsItem.LotTabs -> {
                    buildTabs(item)
                }
                is LotDetailsItem.LotTabData -> {
                    buildTabData(item)
                }
                is LotDetailsItem.LotHistoryLoader -> {
                    buildBidHistoryLoader(item)
                }
                is LotDetailsItem.LotHistoryItem -> {
                    buildBidItem(item)
                }
                is LotDetailsItem.LotHistoryEmptyItem -> {
                    buildBidHistoryEmpty(item)
                }
                is LotDetailsItem.PuzzleThankMessage -> {
                    buildPuzzleThankMessage(item)
                }
                else -> Unit
            }
        }
    }

    private fun buildBidHistoryEmpty(item: LotDetailsItem.LotHistoryEmptyItem) {
        historyEmptyModel
                .item(item)
                .addTo(this)
    }

    private fun buildBidHistoryLoader(item: LotDetailsItem.LotHistoryLoader) {
        // addIf with false leaves the model out of this build, so the loader row is shown only
        // while isVisible is true; bid info and status rows follow the same rule.
        historyLoadingModel
                .addIf(item.isVisible, this)
    }

    private fun buildTabData(item: LotDetailsItem.LotTabData) {
        lotTabDataModel
                .setItem(item)
                .addTo(this)
    }

    private fun buildTabs(item: LotDetailsItem.LotTabs) {
        lotTabsModel
                .setItem(item)
                .setTabDataListener(tabClicked)
                .addTo(this)
    }

    private fun buildBidItem(item: LotDetailsItem.LotHistoryItem) {
        // A new model is made for each history entry, unlike the shared models, because a list can
        // hold many entries.
        BidItemModel()
                .addKeywords(item.bidderName, item.bidDate, item.bidTime)
                .item(item)
                .addTo(this)
    }

    private fun buildBidInfo(item: LotDetailsItem.BidInfo) {
        bidInfoModel
                .item(item)
                .addIf(item.isVisible, this)
    }

    private fun buildPuzzleThankMessage(item: LotDetailsItem.PuzzleThankMessage) {
        puzzleThankModel
                .setItem(item)
                .addTo(this)
    }

    private fun buildStatus(item: LotDetailsItem.Status) {
        lotStatusModel
                .setItem(item)
                .addIf(item.isVisible, this)
    }

    private fun buildLotInfo(item: LotDetailsItem.LotInfo) {
        lotInfoModel
                .item(item)
                .addTo(this)
    }

    private fun buildHeader(item: LotDetailsItem.Header) {
        // The callbacks are taken as they are at build time, so any of them may be null.
        headerModel
                .onInfoClick(askQuestionClicked)
                .onBidClick(shareClicked)
                .onGalleryClick(galleryClicked)
                .onFavoriteClick(favoriteClicked)
                .onVideoClick(videoClicked)
                .item(item)
                .addTo(this)
    }
}
