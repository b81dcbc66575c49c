/*
 * Epoxy row model for a puzzle thank-you row. buildView inflates the model's layout for the parent
 * without attaching it. bind hands the PuzzleThankMessage item, which must be set beforehand, to
 * PuzzleStatusViewHolder.
 */
package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class PuzzleStatusItem: EpoxyModelWithHolder<PuzzleStatusViewHolder>() {

    @set:JvmName("assignItem")
    lateinit var item: LotDetailsItem.PuzzleThankMessage

    private fun inflaterFor(context: Context) = LayoutInflater.from(context)

    override fun bind(holder: PuzzleStatusViewHolder) {
        super.bind(holder)
        holder.bind(item)
    }

    override fun buildView(parent: ViewGroup): View =
        inflaterFor(parent.context).inflate(getLayout(), parent, false)
}
