/*
 * Finds the puzzle status TextView once when Epoxy creates the view, then on each bind replaces
 * its text with the item's message.
 */
package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.EpoxyHolder

class PuzzleStatusViewHolder: EpoxyHolder() {

    private lateinit var puzzleStatus: TextView

    private lateinit var root: View

    override fun bindView(view: View) {
        this.puzzleStatus = view.findViewById(ViewIds.puzzleStatus)!!
        this.root = view
    }

    fun bind(item: LotDetailsItem.PuzzleThankMessage) {
        puzzleStatus.text = item.message
    }
}
