package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import g.a.a.t_2

abstract class LotBaseItem : t_2<LotSummaryHolder>() {

    lateinit var item: LotDetailsItem.LivestreamHeader
    var onFirstClick: ((Int) -> Unit)? = null
    var onSecondClick: ((Int) -> Unit)? = null
    var onThirdClick: ((Int) -> Unit)? = null
    var onFourthClick: ((Int) -> Unit)? = null

    private var inflater: LayoutInflater? = null

    override fun w0(parent: ViewGroup): View =
        inflaterFor(parent.context).inflate(y0(), parent, false)

    override fun t0(holder: LotSummaryHolder) {
        super.t0(holder)
        holder.bind(item)
    }

    override fun Q0(holder: LotSummaryHolder) {
        super.Q0(holder)
        holder.release()
    }

    // Reuses the first inflater obtained for this item.
    private fun inflaterFor(context: Context) =
            inflater ?: LayoutInflater.from(context).also { inflater = it }
}
