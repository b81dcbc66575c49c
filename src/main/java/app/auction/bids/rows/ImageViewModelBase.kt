/*
 * Epoxy model with no behavior of its own that binds an ImageView from the auction info layout.
 */
package app.auction.bids.rows

import android.widget.ImageView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass
import com.rendarel.android.geneticssale.R

@EpoxyModelClass(layout = R.layout.list_item_auction_info)
abstract class ImageViewModelBase : EpoxyModel<ImageView>()
