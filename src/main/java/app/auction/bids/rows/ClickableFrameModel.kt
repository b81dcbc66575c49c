/*
 * Epoxy model whose view is a bare FrameLayout; tapping the frame calls onClick, and unbind
 * removes the click listener so a recycled frame no longer reports taps.
 */
package app.auction.bids.rows

import android.widget.FrameLayout
import app.ui.dialog.click.ClickBinder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelClass

@EpoxyModelClass
abstract class ClickableFrameModel : EpoxyModel<FrameLayout>() {

    override fun bind(layout: FrameLayout) {
        super.bind(layout)
        ClickBinder.bind(layout) {
            onClick?.invoke()
        }
    }

    override fun unbind(layout: FrameLayout) {
        super.unbind(layout)
        layout.setOnClickListener(null)
    }

    @EpoxyAttribute var onClick: (()-> Unit)? = null
}
