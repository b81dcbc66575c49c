package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import g.a.a.t_2

abstract class LotModel : t_2<LotHolder>() {

    lateinit var item: LotDetailsItem.Header

    var onInfoClick: ((lotId: Int) -> Unit)? = null

    var onBidClick: ((lotId: Int) -> Unit)? = null

    var onGalleryClick: ((lotId: Int) -> Unit)? = null

    var onFavoriteClick: ((lotId: Int) -> Unit)? = null

    var onVideoClick: ((link: String) -> Unit)? = null

    private var inflater: LayoutInflater? = null

    // Reuses the inflater once it has been created
    private fun getInflater(context: Context) = inflater ?: LayoutInflater.from(context).also {
        inflater = it
    }

    override fun t0(holder: LotHolder) {
        super.t0(holder)
        holder.onInfoClick = onInfoClick
        holder.onBidClick = onBidClick
        holder.onGalleryClick = onGalleryClick
        holder.onFavoriteClick = onFavoriteClick
        holder.onVideoClick = onVideoClick
        holder.bind(item)
    }

    override fun Q0(holder: LotHolder) {
        super.Q0(holder)
        holder.clear()
    }

    override fun w0(parent: ViewGroup): View =
        getInflater(parent.context).inflate(y0(), parent, false)
}
