/*
 * Shows a blank spacer row, either filling its parent or a fixed height taken from the avatar size
 * dimension. The height is set again on every bind, because a recycled view may still carry the
 * other mode's height.
 */
package app.auctions.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyModelWithView

abstract class EmptyItem : EpoxyModelWithView<View>() {

    var fullHeight: Boolean = false

    override fun bind(view: View) {
        super.bind(view)
        if (fullHeight) {
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            view.layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.auctions_avatar_size)
        }
        view.requestLayout()
    }

    override fun buildView(parent: ViewGroup): View {
        // Only the full-height case is applied at inflation; bind sets the height in either case.
        return LayoutInflater.from(parent.context).inflate(R.layout.empty_item_layout, parent, false).also {
            if (fullHeight) {
                it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
