/*
 * Binds BradeTiaItem rows into item_recurring_donation views, with ListAdapter diffing each
 * submitted list in the background. The diff callback treats items with equal ids as the same row
 * and redraws a row only when the two items are unequal. Each bind routes the card click to
 * onItemClick, loads the logo with Glide and fills the text fields.
 */
package app.bradetia.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.ui.dialog.click.bind
import com.bumptech.glide.Glide
import com.rendarel.android.data.models.local.BradeTiaItem
import com.rendarel.android.geneticssale.R

class BradeTiaAdapter :
    ListAdapter<BradeTiaItem, BradeTiaAdapter.ViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<BradeTiaItem>() {
            override fun areItemsTheSame(
                oldItem: BradeTiaItem,
                newItem: BradeTiaItem
            ): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: BradeTiaItem,
                newItem: BradeTiaItem
            ): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Read at click time, so assigning it after rows are bound still applies to them. While it is
     * null, clicks do nothing.
     */
    var onItemClick: ((item: BradeTiaItem) -> Unit)? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_recurring_donation,
                parent, false
            )
        return ViewHolder(view)
    }

    /**
     * Declared inner so bind can read the adapter's onItemClick.
     */
    inner class ViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

        fun bind(item: BradeTiaItem) {
            // Set on every bind because holders are recycled; the listener captures this item, so
            // a click reports the row currently shown.
            rootView.findViewById<ConstraintLayout>(ViewIds.donationCard)!!.bind {
                onItemClick?.invoke(item)
            }
            // Loading into the same ImageView makes Glide replace any pending request left from
            // the holder's previous item.
            Glide.with(rootView.context)
                .load(item.organizationLogo)
                .into(rootView.findViewById<ImageView>(ViewIds.organizationLogo)!!)
            rootView.findViewById<TextView>(ViewIds.organizationName)!!.text =
                item.organizationName
            rootView.findViewById<TextView>(ViewIds.auctionName)!!.text =
                item.auctionName
            // Concatenates symbol, amount, a space, the frequency text, ". ", the next string, a
            // space and the formatted next payment. Example: "$", 10 and "Monthly" give "$10
            // Monthly. " followed by the rest. A null donationFrequency throws here.
            rootView.findViewById<TextView>(ViewIds.donationSummary)!!.text =
                item.auctionCurrencySymbol + item.amount + " " +
                        item.donationFrequency!!.howOftenStr + ". " +
                        rootView.context.resources.getString(R.string.next) + " " +
                        item.getNextScheduledPaymentFormatted()
        }
    }
}
