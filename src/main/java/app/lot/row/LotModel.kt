/*
 * Epoxy model for the lot card. On bind it copies its five callbacks into LotHolder and then binds
 * the Header, and on unbind it makes the holder drop its callbacks. item must be set before bind.
 */
package app.lot.row

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class LotModel : EpoxyModelWithHolder<LotHolder>() {

    lateinit var item: LotDetailsItem.Header

    var onInfoClick: ((lotId: Int) -> Unit)? = null

    var onBidClick: ((lotId: Int) -> Unit)? = null

    var onGalleryClick: ((lotId: Int) -> Unit)? = null

    var onFavoriteClick: ((lotId: Int) -> Unit)? = null

    var onVideoClick: ((link: String) -> Unit)? = null

    /**
     * Cached in this model instance after the first buildView.
     */
    private var inflater: LayoutInflater? = null

    // Reuses the inflater once it has been created
    private fun getInflater(context: Context) = inflater ?: LayoutInflater.from(context).also {
        inflater = it
    }

    override fun bind(holder: LotHolder) {
        super.bind(holder)
        holder.onInfoClick = onInfoClick
        holder.onBidClick = onBidClick
        holder.onGalleryClick = onGalleryClick
        holder.onFavoriteClick = onFavoriteClick
        holder.onVideoClick = onVideoClick
        holder.bind(item)
    }

    /**
     * Runs when the row is recycled, so the holder stops pointing at this model's callbacks.
     */
    override fun unbind(holder: LotHolder) {
        super.unbind(holder)
        holder.clear()
    }

    /**
     * Inflates without attaching to the parent; the list adds the view itself.
     */
    override fun buildView(parent: ViewGroup): View =
        getInflater(parent.context).inflate(getLayout(), parent, false)
}
