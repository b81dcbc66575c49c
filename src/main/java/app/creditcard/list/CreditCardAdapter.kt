/*
 * Shows saved credit cards in a RecyclerView, each row with a masked number and a delete icon.
 * Submitted lists are diffed with DIFF_CALLBACK. Rows are inflated in onCreateViewHolder and
 * filled by CardViewHolder.bind, which reports icon taps through the CardClickListener passed to
 * the constructor.
 */
package app.creditcard.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.ui.dialog.click.bindClick
import com.rendarel.android.data.models.local.CreditCard
import com.rendarel.android.geneticssale.R

class CreditCardAdapter(
    private val listener: CardClickListener
) : ListAdapter<CreditCard, CreditCardAdapter.CardViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * DiffUtil first matches rows by id, then compares each matched pair with equals to decide
         * whether that row must be rebound.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CreditCard>() {

            override fun areContentsTheSame(oldItem: CreditCard, newItem: CreditCard): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: CreditCard, newItem: CreditCard): Boolean {
                return oldItem.id == newItem.id
            }
        }

    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.credit_card_item, parent, false)

        return CardViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = getItem(position)

        holder.bind(card)
    }


    /**
     * Inner so that bind can reach the adapter's listener. The click is set again on every bind,
     * so a recycled holder always reports the card it currently shows.
     */
    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(card: CreditCard) {

            itemView.findViewById<TextView>(ViewIds.cardLastFour)!!.text =
                "**** **** **** ${card.lastFour}"


            itemView.findViewById<ImageView>(ViewIds.deleteIcon)!!
                .bindClick {
                    listener.onCardClicked(card)
                }


        }

    }

    // click listener
    interface CardClickListener {
        fun onCardClicked(card: CreditCard)
    }
}
