/*
 * Holder with no views to bind, for rows that only display their layout.
 */
package app.lot.row

import android.view.View
import com.airbnb.epoxy.EpoxyHolder

class EmptyHolder : EpoxyHolder() {
    override fun bindView(itemView: View) {
    }
}
