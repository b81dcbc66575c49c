package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import g.a.a.t_2

abstract class PuzzleStatusItem: t_2<PuzzleStatusViewHolder>() {

    lateinit var item: LotDetailsItem.PuzzleThankMessage

    private fun inflaterFor(context: Context) = LayoutInflater.from(context)

    override fun t0(holder: PuzzleStatusViewHolder) {
        super.t0(holder)
        holder.bind(item)
    }

    override fun w0(parent: ViewGroup): View =
        inflaterFor(parent.context).inflate(y0(), parent, false)
}
