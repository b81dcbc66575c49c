/*
 * Holds the total price text view of a price row; setText shows the given text, including null.
 */
package app.auction.bids.rows

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import com.airbnb.epoxy.EpoxyHolder

class PriceTextHolder : EpoxyHolder() {
    lateinit var totalPrice: TextView

    override fun bindView(view: View) {
        totalPrice = view.findViewById(ViewIds.priceTotal)!!
    }

    fun setText(text: String?) {
        totalPrice.text = text
    }
}
