/*
 * Adapts stored credit cards for a spinner-style selector. setCardsAndSelect replaces the cards
 * and the selected position, and selectedItem reads the card at that position. Both the closed row
 * and the dropdown rows show the card type followed by the formatted last four digits. Only
 * dropdown rows highlight the selected position with the accent colour.
 */
package app.purchase.ticket

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.common.util.getColor as resColor
import app.common.util.getFormattedString as resFormattedString
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.geneticssale.R

class CreditCardAdapter(context: Context) : ArrayAdapter<CreditCard>(context, android.R.layout.simple_expandable_list_item_1, mutableListOf()) {

    /**
     * Position whose dropdown row gets the accent background; it is set by setCardsAndSelect or
     * assigned directly.
     */
    var selectedIndex = 0

    val selectedItem
        get() = run { if (count == 0) null else getItem(selectedIndex) }

    /**
     * Returns a non-null card, so getView, getDropDownView and getItemId need no null checks.
     */
    override fun getItem(position: Int) = super.getItem(position)!!

    fun setCardsAndSelect(list: List<CreditCard>, selected: Int = 0) {
        // selectedIndex is set before clear and addAll, so rows redrawn after their change
        // notifications already use the new selection.
        selectedIndex = selected
        clear()
        addAll(list)
    }

    @SuppressLint("SetTextI18n")
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(android.R.id.text1)!!.text = item.cardType + " " + resFormattedString(R.string.credit_card_last_four, item.lastFour)
        if (position == selectedIndex) {
            view.setBackgroundColor(resColor(R.color.accentColor))
        } else view.setBackgroundColor(0)
        return view
    }

    /**
     * Uses the card's own id as the row id.
     */
    override fun getItemId(position: Int) = getItem(position).id.toLong()

    @SuppressLint("SetTextI18n", "ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call, and convertView is not reused.
        val view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        val item = getItem(position)
        view.findViewById<TextView>(android.R.id.text1)!!.text = "${item.cardType} ${resFormattedString(R.string.credit_card_last_four, item.lastFour)}"
        view.setBackgroundColor(0)
        return view
    }

}
