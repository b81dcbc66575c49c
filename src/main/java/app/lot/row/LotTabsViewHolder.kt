/*
 * Keeps a RadioGroup of lot tabs in step with a LotTabs item and reports the user's tab changes.
 * bindView finds the views and attaches checkedListener, which maps a checked radio id to a
 * LotDataTab and passes it to onTabSelected. bind moves the check to the item's tab and relabels
 * the history tab.
 */
package app.lot.row

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.attrs.ViewIds
import app.lotdetails.item.LotDetailsItem
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.lotdetails.adapter.LotDataTab
import com.airbnb.epoxy.EpoxyHolder

class LotTabsViewHolder: EpoxyHolder() {

    var onTabSelected: ((LotDataTab) -> Unit)? = null

    private lateinit var lotTabs: RadioGroup
    private lateinit var tabHistory: RadioButton

    override fun bindView(view: View) {
        lotTabs = view.findViewById(ViewIds.lotTabs)!!
        lotTabs.setOnCheckedChangeListener(checkedListener)

        tabHistory = view.findViewById(ViewIds.tabHistory)!!
    }

    /**
     * Created when the holder is constructed, so it already exists when bindView attaches it.
     */
    private val checkedListener = object: RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, id: Int) {
            onTabSelected?.invoke(tabForId(id))
        }
    }

    /**
     * Any id other than the three tab buttons maps to DETAILS, including the -1 that RadioGroup
     * reports when the check is cleared.
     */
    private fun tabForId(id: Int) = when (id) {
        R.id.rbLotTabDetails -> LotDataTab.DETAILS
        R.id.rbLotTabFinePrint -> LotDataTab.FINE_PRINT
        R.id.rbLotTabHistory -> LotDataTab.HISTORY
        else -> LotDataTab.DETAILS
    }

    fun bind(item: LotDetailsItem.LotTabs) {
        // Detached so that checking a tab here is not reported as a user selection.
        lotTabs.setOnCheckedChangeListener(null)
        val checkedId = when (item.tab!!) {
            LotDataTab.DETAILS -> R.id.rbLotTabDetails
            LotDataTab.FINE_PRINT -> R.id.rbLotTabFinePrint
            LotDataTab.HISTORY -> R.id.rbLotTabHistory
        }
        if (lotTabs.checkedRadioButtonId != checkedId) {
            lotTabs.check(checkedId)
        }

        tabHistory.text = ResourceUtils.getString(
                if (item.isPurchases) R.string.item_purchases else R.string.item_history)

        lotTabs.setOnCheckedChangeListener(checkedListener)
    }
}
