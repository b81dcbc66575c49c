/*
 * Handles a pull-to-refresh on the auction details screen by asking the user to confirm before
 * reloading the auction through the fragment's view model.
 */
package app.auction.main

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.attrs.ViewIds
import app.common.util.ResourceUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.rendarel.android.geneticssale.R

class RefreshListener(private val auctionDetailsFragment: AuctionDetailsFragment) :
    SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        // Stops the spinner at once, since the reload, if any, starts only from the dialog.
        auctionDetailsFragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe)!!.isRefreshing =
            false
        val message = ResourceUtils.getLocalizedString(R.string.refresh_data_confirmation)
        val positiveText = ResourceUtils.getLocalizedString(R.string.ok)
        val negativeText = ResourceUtils.getLocalizedString(R.string.cancel)
        // Ask before reloading; only the positive button triggers the reload
        val builder = MaterialAlertDialogBuilder(auctionDetailsFragment.requireContext(), R.style.AlertDialogHb_Bid)
        builder.setTitle("")
        builder.setMessage(message)
        builder.setCancelable(true)
        // The cancel button is added only when its localized text resolves, and its handler does
        // nothing beyond the dialog's own dismissal.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { _, _ -> }
        }
        builder.setPositiveButton(positiveText) { _, _ ->
            auctionDetailsFragment.auctionDetailsViewModel.reloadAuction()
        }
        builder.create()
        builder.show()
    }
}
