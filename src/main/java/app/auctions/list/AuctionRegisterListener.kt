/*
 * A dialog click listener that registers the user for an auction. It hands clickedAuction to the
 * fragment's view model through assignAndPost.
 */
package app.auctions.list

import android.content.DialogInterface
import com.rendarel.android.data.models.local.Auction

class AuctionRegisterListener(
    private val title: String,
    private val message: String,
    private val cancelable: Boolean,
    private val positiveText: String,
    private val negativeText: String,
    private val fragment: AuctionMapFragment,
    private val auction: Auction,
    hostFragment: AuctionMapFragment,
    private val clickedAuction: Auction
) : DialogInterface.OnClickListener {
    /**
     * The dialog and the button index are ignored, so any button of the dialog triggers the
     * registration.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.assignAndPost(clickedAuction)
    }
}
