/*
 * Builds the single text view shown when the ticket list is empty. The view is inflated without
 * being attached, its height is stretched to fill the parent, and the no-tickets message is set.
 */
package app.lot.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyModelWithView

internal abstract class EmptyTicketsModel : EpoxyModelWithView<TextView>() {

    override fun buildView(parent: ViewGroup): TextView {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.empty_item_layout, parent, false) as TextView
        view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        view.setText(R.string.no_tickets)
        return view
    }
}
