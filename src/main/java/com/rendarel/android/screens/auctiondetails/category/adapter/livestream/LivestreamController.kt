/*
 * Turns a list of lot detail items into Epoxy models for the livestream lot view, building them
 * asynchronously through AsyncEpoxyController. buildModels walks the list in order and picks one
 * builder by each item's subtype. That builder fills a single auto-created model with the item and
 * adds it to the controller. Header and lot info are always added, while status and bid info are
 * added only when their isVisible flag is set; items of any other subtype produce nothing.
 */
package com.rendarel.android.screens.auctiondetails.category.adapter.livestream

import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.AutoModel
import com.rendarel.android.helpers.AsyncEpoxyController
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryEmptyModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidHistoryLoadingModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotBidInfoModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotInfoModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotLivestreamHeaderModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotStatusModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabDataModel_
import com.rendarel.android.screens.lotdetails.adapter.models.LotTabsModel_
import com.rendarel.android.screens.lotdetails.adapter.models.PuzzleThankMessageModel_

class LivestreamController : AsyncEpoxyController<List<LotDetailsItem>>() {

    init {
        setDebugLoggingEnabled(false)
    }

    @field:AutoModel
    lateinit var headerModel: LotLivestreamHeaderModel_

    @field:AutoModel
    lateinit var bidInfoModel: LotBidInfoModel_

    @field:AutoModel
    lateinit var lotStatusModel: LotStatusModel_

    @field:AutoModel
    lateinit var lotInfoModel: LotInfoModel_

    @field:AutoModel
    lateinit var lotTabsModel: LotTabsModel_

    @field:AutoModel
    lateinit var lotTabDataModel: LotTabDataModel_

    @field:AutoModel
    lateinit var historyLoadingModel: LotBidHistoryLoadingModel_

    @field:AutoModel
    lateinit var historyEmptyModel: LotBidHistoryEmptyModel_

    @field:AutoModel
    lateinit var puzzleThankModel: PuzzleThankMessageModel_

    private fun buildHeader(header: LotDetailsItem.LivestreamHeader) {
        headerModel.setItem(header)
        headerModel.addTo(this)
    }

    private fun buildStatus(status: LotDetailsItem.Status) {
        lotStatusModel.setItem(status)
        // addIf leaves the model out of this build when isVisible is false, so the row is dropped
        // rather than rendered empty.
        lotStatusModel.addIf(status.isVisible, this)
    }

    private fun buildBidInfo(bidInfo: LotDetailsItem.BidInfo) {
        bidInfoModel.item(bidInfo)
        bidInfoModel.addIf(bidInfo.isVisible, this)
    }

    private fun buildLotInfo(lotInfo: LotDetailsItem.LotInfo) {
        lotInfoModel.item(lotInfo)
        lotInfoModel.addTo(this)
    }

    // Rethrow so that model building errors are not silently swallowed.
    override fun onExceptionSwallowed(exception: RuntimeException) {
        super.onExceptionSwallowed(exception)
        // The super call runs first, so its own handling still happens before the exception
        // propagates out of the build.
        throw exception
    }

    override fun buildModels(data: List<LotDetailsItem>) {
        // Model order follows list order, e.g. [LotInfo, LivestreamHeader] puts the lot info row
        // above the header.
        data.forEach { item ->
            if (item is LotDetailsItem.LivestreamHeader) {
                buildHeader(item)
            } else if (item is LotDetailsItem.BidInfo) {
                buildBidInfo(item)
            } else if (item is LotDetailsItem.Status) {
                buildStatus(item)
            } else if (item is LotDetailsItem.LotInfo) {
                buildLotInfo(item)
            }
        }
    }
}
