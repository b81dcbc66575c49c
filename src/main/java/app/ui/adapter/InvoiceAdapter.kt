/*
 * Lists an invoice's line items in a RecyclerView, one row per item, with prices in the invoice
 * currency. The currency symbol is resolved once at construction and reused by every bind, and
 * price text is green when the invoice is paid and cranberry otherwise.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.attrs.ViewIds
import app.common.util.CommonUtils
import app.common.util.ResourceUtils
import com.rendarel.android.data.models.local.Invoice
import com.rendarel.android.data.models.local.LineItem
import com.rendarel.android.geneticssale.R

class InvoiceAdapter(private val invoice: Invoice) :
      RecyclerView.Adapter<InvoiceAdapter.LineItemViewHolder>() {

  private val currencySymbol: String

  /**
   * Falls back to an empty symbol when the currency format has no currency.
   */
  init {
    currencySymbol =
          CommonUtils.createCurrencyFormat(invoice.currencyCode, 2).currency?.symbol ?: ""
  }



  override fun getItemCount(): Int = invoice.lineItems.size

  inner class LineItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    fun bind(lineItem: LineItem) {

      //set color for prices
      val color = if(invoice.paid) ContextCompat.getColor(itemView.context, R.color.green_smoke)
                  else ContextCompat.getColor(itemView.context, R.color.cranberry)

      //handle item codes
      val itemCode = with(lineItem.item!!.itemCode) {
        // Uses the item id when the code is null or empty, then prefixes a hash if missing: code
        // "A12" becomes "#A12", and a missing code with id 7 becomes "#7".
        val code = if (this.isNullOrEmpty()) "${lineItem.item!!.id}" else this!!
        //add hastag to item code
        if (!code.startsWith("#")) "#$code" else code
      }
      itemView.findViewById<TextView>(ViewIds.item_code)!!.text = itemCode

      //item name
      itemView.findViewById<TextView>(ViewIds.item_name)!!.text = lineItem.item!!.name

      //price
      itemView.findViewById<TextView>(ViewIds.purchase_price)!!.text = formatPrice(currencySymbol, lineItem.grandTotal*100)
      itemView.findViewById<TextView>(ViewIds.purchase_price)!!.setTextColor(color)

      // Priceless items hide the fair-market-value line; others show it with the item value and
      // label, and visibility is only touched when it differs.
      if (lineItem.item!!.valueAsPriceless) {
        val priceTv = itemView.findViewById<TextView>(ViewIds.item_fmv)
        if (priceTv!!.visibility != View.GONE) {
          priceTv.visibility = View.GONE
        }
      } else {
        val priceTv = itemView.findViewById<TextView>(ViewIds.item_fmv)
        if (priceTv!!.visibility != View.VISIBLE) {
          priceTv.visibility = View.VISIBLE
        }

        itemView.findViewById<TextView>(ViewIds.item_fmv)!!.text ="$currencySymbol${lineItem.item!!.value} ${ResourceUtils.getString(R.string.fmv)}"
      }
    }

    fun formatPrice(currencySymbol: String, totalValue: Double): String{
      // work on whole cents so floating-point noise cannot drop a cent
      val roundedValue = Math.round(totalValue)
      // Splits rounded cents into whole units and cents: a grandTotal of 3.07 arrives as about
      // 307.0, rounds to 307 and prints as the symbol plus "3.07".
      val cents = (roundedValue % 100).toInt()
      val sb = StringBuilder()
      sb.append(currencySymbol).append((roundedValue / 100).toInt()).append(".")
      // Pads single-digit cents, so 1205 cents prints as "12.05" rather than "12.5".
      if (cents < 10) {
        sb.append("0").append(cents)
      }
      else {
        sb.append(cents)
      }
      return sb.toString()
    }
  }

  override fun onBindViewHolder(holder: LineItemViewHolder, position: Int) {
    holder.bind(invoice.lineItems[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineItemViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_invoice_detail_invoice_item_layout, parent, false)
    return LineItemViewHolder(view)
  }

  companion object

}
