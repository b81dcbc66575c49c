/*
 * Builds the help rows from helps and keeps at most one entry open. All title rows share one
 * ExpandListener: tapping an entry opens it, tapping the open entry closes it, and either way the
 * list is rebuilt. updateData swaps the list and rebuilds. The open entry is matched by equality,
 * so it stays open only if an equal Help is still in the new list.
 */
package com.rendarel.android.screens.fragments.help.adapter

import app.help.models.HelpContentEpoxyModel
import app.help.models.HelpTitleEpoxyModel
import com.airbnb.epoxy.EpoxyController
import com.rendarel.android.data.models.local.Auction
import com.rendarel.android.data.models.local.Help

/** The help list: a title row per entry, with its text under it while it is expanded. */
class EpoxyHelpController(private var helps: List<Help>, private val auction: Auction) : EpoxyController() {

    interface ClickListener {
        fun onTutorialClick()

        fun onParamsChanged(value: MutableMap<String, Any>)

        /** The tutorial button's click (TutorialButtonModel). */
        fun onClick() = onTutorialClick()

        /** The contact button's user data (TutorialButtonModel). */
        fun onDataChanged(data: MutableMap<String, Any>) = onParamsChanged(data)
    }

    interface ExpandListener {
        fun onExpandToggled(item: Help)
    }

    private var clickListener: ClickListener? = null
    private var expanded: Help? = null

    private val expandListener = object : ExpandListener {
        override fun onExpandToggled(item: Help) {
            // Tapping another entry replaces the open one, so two entries are never expanded
            // together.
            expanded = if (expanded == item) null else item
            requestModelBuild()
        }
    }

    fun setClickListener(listener: ClickListener) {
        clickListener = listener
    }

    fun updateData(list: List<Help>) {
        helps = list
        requestModelBuild()
    }

    override fun buildModels() {
        helps.forEachIndexed { index, help ->
            HelpTitleEpoxyModel().id(index * 2L).setItem(help).setExpanded(help == expanded)
                .setExpandListener(expandListener).addTo(this)
            if (help == expanded) HelpContentEpoxyModel().id(index * 2L + 1).item(help).addTo(this)
        }
    }
}
