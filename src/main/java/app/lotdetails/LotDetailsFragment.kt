package app.lotdetails

import android.content.DialogInterface
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.screens.lotdetails.adapter.LotController
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab

class LotDetailsFragment {

    class IndexSelectedListener(val viewModel: LotPageViewModel, val fragment: LotDetailsFragment, val lotIndex: Int, val controller: LotController) : (Int) -> Unit {
        override fun invoke(selectedIndex: Int) {

            viewModel.loadBidsHistory(lotIndex)
        }

    }

    class HistoryTabListener(val viewModel: LotPageViewModel, val fragment: LotDetailsFragment, val lotIndex: Int, val controller: LotController) : (LotDataTab) -> Unit {
        override fun invoke(tab: LotDataTab) {
            onTabSelected(tab)
        }

        fun onTabSelected(tab: LotDataTab) {
            if (tab == LotDataTab.HISTORY)
                viewModel.loadBidsHistory(lotIndex)
        }

    }

    class DialogDismissListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Nothing to do; the dialog just closes.
        }

    }

    class PlaceBidClickListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            fragment.getViewModel().placeBid(auctionGuid, bidAmount, quantity)
        }

    }


    class PlaceLotBidClickListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int, val lot: Lot) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface?, which: Int) {
            fragment.getViewModel().buyNow(auctionGuid, bidAmount, quantity, lot.id)
        }

    }

    class DismissLotDialogListener(val title: String, val message: String, val cancelable: Boolean, val positiveText: String, val negativeText: String, val fragment: LotDetailsFragment, val auctionGuid: String, val bidAmount: Double, val quantity: Int, val lot: Lot) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // Nothing to do; the dialog just closes.
        }

    }


}
