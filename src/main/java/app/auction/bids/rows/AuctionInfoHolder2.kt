/*
 * Shows one auction's placement, start and end times and organization in an Epoxy row, and reports
 * the auction id when its link is tapped. bindView looks up four TextViews once, then styles and
 * wires the link. bind runs per item: it keeps the Info and writes the texts. The link's click
 * handler reads info and callback at tap time, so it always uses the most recent bind.
 */
package app.auction.bids.rows

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.ViewUtils
import app.ui.dialog.click.ClickBinder
import app.util.AppUtils
import com.airbnb.epoxy.EpoxyHolder
import com.rendarel.android.geneticssale.R

class AuctionInfoHolder2 : EpoxyHolder() {

  var callback: ((Int) -> Unit)? = null

  private lateinit var tableNumber: TextView
  private lateinit var startDate: TextView
  private lateinit var endDate: TextView
  private lateinit var orgName: TextView

  /**
   * Set only in bind; a link tap before the first bind throws because this lateinit is still
   * unset.
   */
  private lateinit var info: BidListItem.Info

  override fun bindView(view: View) {
    tableNumber = view.findViewById(ViewIds.tableNumber)!!
    startDate = view.findViewById(ViewIds.startDate)!!
    endDate = view.findViewById(ViewIds.endDate)!!
    orgName = view.findViewById(ViewIds.orgName)!!

    // The link view is not stored, so the underline and click handler are applied once here and
    // depend only on holder state.
    view.findViewById<TextView>(ViewIds.auctionLink)!!.apply {
      ViewUtils.underlineText(this)
      ClickBinder.bind(this) {
        // Both user and auction are asserted non-null, so an Info without either throws here or in
        // bind.
        callback?.invoke(info.auction!!.id)
      }
    }
  }

  fun bind(info: BidListItem.Info) {
    this.info = info

    // Show the placement without its "placement" label, or "N/A" when there is none
    val placement = info.user!!.currentPlacement?.replace("placement", "", ignoreCase = true) ?: "N/A"
    // For example, "Placement 4" becomes " 4", because the match ignores case and the leading
    // space is kept.
    tableNumber.text = tableNumber.context.getString(R.string.dashboard_info_table, placement)

    // Start and end use the same pattern, so both show as time before date.
    startDate.text = startDate.context.getString(R.string.dashboard_info_start, AppUtils.formatDate(info.auction!!.startTime, "h:mm a MMM dd, yyyy"))
    endDate.text = endDate.context.getString(R.string.dashboard_info_end, AppUtils.formatDate(info.auction!!.endTime, "h:mm a MMM dd, yyyy"))
    orgName.text = orgName.context.getString(R.string.dashboard_info_organization, info.auction!!.organizationName)
  }
}
