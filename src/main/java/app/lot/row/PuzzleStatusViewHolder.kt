package app.lot.row

import android.view.View
import android.widget.TextView
import app.attrs.ViewIds
import app.lotdetails.item.LotDetailsItem
import g.a.a.q_2

class PuzzleStatusViewHolder: q_2() {

    private lateinit var puzzleStatus: TextView

    private lateinit var root: View

    override fun a(view: View) {
        this.puzzleStatus = view.findViewById(ViewIds.puzzleStatus)
        this.root = view
    }

    fun bind(item: LotDetailsItem.PuzzleThankMessage) {
        puzzleStatus.text = item.message
    }
}
