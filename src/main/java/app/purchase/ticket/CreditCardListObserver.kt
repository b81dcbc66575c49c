/*
 * Observer that toggles the card controls by whether the card list is empty. With no cards, the
 * help icon keeps its layout space but is invisible, the spinner is removed from layout and the
 * confirm button is disabled. Any cards show both views and enable the button.
 */
package app.purchase.ticket

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import com.rendarel.android.data.models.local.CreditCard
import app.attrs.ViewIds

internal class CreditCardListObserver(
    private val view: View
) : (List<CreditCard>) -> Unit {

    override fun invoke(p1: List<CreditCard>) {
        updateCards(p1)
    }

    fun updateCards(cards: List<CreditCard>) {
        val hasCards = cards.isNotEmpty()
        view.findViewById<ImageView>(ViewIds.icon_help)!!.visibility = if (hasCards) View.VISIBLE else View.INVISIBLE
        view.findViewById<Spinner>(ViewIds.cardSpinner)!!.visibility = if (hasCards) View.VISIBLE else View.GONE
        view.findViewById<Button>(ViewIds.btn_confirm_purchase)!!.isEnabled = hasCards
    }


}
