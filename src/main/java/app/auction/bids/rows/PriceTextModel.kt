/*
 * Epoxy model for a price row that builds its own view and binds only the text.
 */
package app.auction.bids.rows

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.rendarel.android.geneticssale.R

@EpoxyModelClass(layout = R.layout.list_item_price_text)
abstract class PriceTextModel : EpoxyModelWithHolder<PriceTextHolder>() {

    @EpoxyAttribute var text: String? = null
    private var inflater: LayoutInflater? = null

    override fun bind(holder: PriceTextHolder) {
        super.bind(holder)

        holder.setText(text)
    }

    /**
     * Creates the LayoutInflater on first use and reuses it for later views, so it keeps the
     * context of the first parent it saw.
     */
    private fun getInflater(context: Context): LayoutInflater {
        var inflater: LayoutInflater? = this.inflater
        if (inflater != null) {
            return inflater
        }
        inflater = LayoutInflater.from(context)
        this.inflater = inflater
        return inflater
    }

    override fun buildView(parent: ViewGroup): View {
        // Passing false leaves the attaching of the new view to the RecyclerView.
        return getInflater(parent.context)
            .inflate(getDefaultLayout(), parent, false)
    }
}
