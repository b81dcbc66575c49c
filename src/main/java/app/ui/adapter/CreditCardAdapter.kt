/*
 * Backs a spinner of credit cards from its own card list, which setCards replaces before
 * redrawing. Position 0 shows the name on the card, later positions show card type and last four
 * digits, and each render reads the spinner's current selection to restyle the selected non-zero
 * row.
 */
package app.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.util.ResourceUtils
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.geneticssale.R

class CreditCardAdapter(
      private val spinner: Spinner,
      cards: List<CreditCard>) : ArrayAdapter<CreditCard>(spinner.context,
                                                          android.R.layout.simple_list_item_1,
                                                          cards) {

  /**
   * Shadows the list handed to ArrayAdapter; getCount and getItem read this field, so setCards
   * changes what is shown without touching the superclass list.
   */
  private var cards: List<CreditCard> = cards

  fun setCards(cards: List<CreditCard>) {
    this.cards = cards
    notifyDataSetChanged()
  }

  override fun getCount(): Int = cards.size

  /**
   * Indexes the list directly, so a position outside 0 until cards.size throws rather than
   * returning null.
   */
  override fun getItem(position: Int): CreditCard? = cards[position]

  @SuppressLint("SetTextI18n")
  override fun getDropDownView(position: Int, recycledView: View?, parent: ViewGroup): View {
    // Inflates a fresh row on every call and ignores recycledView; the selected row, unless it is
    // position 0, is tinted with the accent color.
    val inflater = LayoutInflater.from(parent.context)
    val itemView = inflater.inflate(android.R.layout.simple_list_item_1,
                                    parent,
                                    false)
    val textView = itemView.findViewById<View>(android.R.id.text1) as TextView
    val card = getItem(position)
    if (position == 0) {
      textView.text = card?.nameOnCard
    }
    else {
      textView.text =
      "${card?.cardType} ${ResourceUtils.getString(R.string.credit_card_last_four, card?.lastFour)}"
    }

    if (position == spinner.selectedItemPosition && spinner.selectedItemPosition != 0) {
      itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.accentColor))
    }
    return itemView
  }

  override fun getItemId(position: Int): Long {
    val card = getItem(position)
    // Uses the card's id, falling back to 0 when the card or its id is null.
    return card?.id?.toLong() ?: 0L
  }

  @SuppressLint("SetTextI18n")
  override fun getView(position: Int, recycledView: View?, parent: ViewGroup): View {
    var convertView = recycledView
    val holder: CreditCardViewHolder?
    val inflater = LayoutInflater.from(parent.context)
    // Inflates and tags a holder only for a new view; a recycled view reuses the holder stored in
    // its tag.
    if (convertView == null) {
      convertView = inflater.inflate(android.R.layout.simple_list_item_1,
                                     parent,
                                     false)
      holder = CreditCardViewHolder()
      holder.textView = convertView.findViewById<View>(android.R.id.text1) as TextView
      convertView.tag = holder
    }
    else {
      holder = convertView.tag as? CreditCardViewHolder
    }

    val card = getItem(position)

    if (position == 0) {
      holder?.textView?.text = card?.nameOnCard
    }
    else {
      holder?.textView?.text =
      "${card?.cardType} ${ResourceUtils.getString(R.string.credit_card_last_four, card?.lastFour)}"
    }

    if (position == spinner.selectedItemPosition && spinner.selectedItemPosition != 0) {
      convertView.setBackgroundColor(Color.TRANSPARENT)
    }

    return convertView
  }

  private inner class CreditCardViewHolder {
    internal var textView: TextView? = null
  }
}
