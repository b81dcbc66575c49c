/*
 * Binds the main lot card: name, cover image or puzzle, reserve badge, favorite state, winner
 * avatar, and the gallery and video buttons. bindView wires the click listeners once per inflated
 * view. Each listener reads the stored item when it is clicked, so a recycled holder reports the
 * lot it was last bound to. LotModel assigns the callbacks before each bind, and bind must run
 * before any click because item is lateinit.
 */
package app.lot.row

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.attrs.ViewIds
import app.common.util.ImageFormat
import app.common.util.ImageSize
import app.common.util.ResourceUtils
import app.common.util.loadImage
import app.lotdetails.item.LotDetailsItem
import app.ui.dialog.click.bindClick
import com.rendarel.android.geneticssale.R
import com.rendarel.android.ui.puzzle.PuzzleView
import com.airbnb.epoxy.EpoxyHolder

class LotHolder : EpoxyHolder() {

    private lateinit var lotCover: ImageView
    private lateinit var lotName: TextView

    private lateinit var favoriteToggle: ImageView
    private lateinit var puzzle: PuzzleView
    private lateinit var rootView: View
    /**
     * Latest bound header; the click listeners read it at click time.
     */
    private lateinit var item: LotDetailsItem.Header

    private lateinit var reserveNotMetBadge: View
    private lateinit var lotBidder: TextView

    private lateinit var video: ImageView
    private lateinit var gallery: ImageView

    /**
     * Loaded once when the holder is created and reused as the winner marker on every bind.
     */
    private val placeholderDrawable: Drawable =
        ResourceUtils.getDrawable(R.drawable.user_avatar_place_holder_small)!!

    var onInfoClick: ((lotId: Int) -> Unit)? = null
    var onBidClick: ((lotId: Int) -> Unit)? = null
    var onGalleryClick: ((lotId: Int) -> Unit)? = null
    var onFavoriteClick: ((lotId: Int) -> Unit)? = null
    var onVideoClick: ((link: String) -> Unit)? = null

    override fun bindView(itemView: View) {
        rootView = itemView.rootView
        lotCover = itemView.findViewById(ViewIds.lotCover)!!
        lotName = itemView.findViewById(ViewIds.lotName)!!
        lotBidder = itemView.findViewById(ViewIds.lotBidder)!!
        puzzle = itemView.findViewById(ViewIds.puzzle)!!
        favoriteToggle = itemView.findViewById(ViewIds.favoriteToggle)!!
        gallery = itemView.findViewById(ViewIds.gallery)!!
        video = itemView.findViewById(ViewIds.video)!!
        reserveNotMetBadge = itemView.findViewById<LinearLayout>(ViewIds.reserveNotMetBadge)!!

        // A click does nothing while its callback is null; the lot is read with !!, so a header
        // without a lot throws here.
        itemView.findViewById<ImageView>(ViewIds.bidButton)!!.bindClick {
            onBidClick?.invoke(item.lot!!.id)
        }
        itemView.findViewById<ImageView>(ViewIds.gallery)!!.bindClick {
            onGalleryClick?.invoke(item.lot!!.id)
        }
        itemView.findViewById<ImageView>(ViewIds.infoButton)!!.bindClick {
            onInfoClick?.invoke(item.lot!!.id)
        }
        itemView.findViewById<ImageView>(ViewIds.favoriteToggle)!!.bindClick {
            onFavoriteClick?.invoke(item.lot!!.id)
        }
        // Passes the video embed code rather than the lot id, and a null code throws. bind hides
        // this button when the code is empty.
        itemView.findViewById<ImageView>(ViewIds.video)!!.bindClick {
            onVideoClick?.invoke(item.lot!!.videoEmbedCode!!)
        }
    }

    fun bind(item: LotDetailsItem.Header) {
        this.item = item

        val lot = item.lot

        lotName.text = lot!!.name
        // The gallery button shows only for more than one image: with 1 image it is GONE, with 2
        // it is VISIBLE. Visibility is written only when it differs from the current value.
        when (lot!!.images.size > 1) {
            false -> {
                if (gallery.visibility != View.GONE) {
                    gallery.visibility = View.GONE
                }
            }
            true -> {
                if (gallery.visibility != View.VISIBLE) {
                    gallery.visibility = View.VISIBLE
                }
            }
        }
        when (lot!!.isVideoEmbedCodeEmpty()) {
            true -> {
                if (video.visibility != View.GONE) {
                    video.visibility = View.GONE
                }
            }
            false -> {
                if (video.visibility != View.VISIBLE) {
                    video.visibility = View.VISIBLE
                }
            }
        }
        // The badge shows while the reserve is not met.
        when (!lot!!.isReserveMet()) {
            true -> {
                if (reserveNotMetBadge.visibility != View.VISIBLE) {
                    reserveNotMetBadge.visibility = View.VISIBLE
                }
            }
            false -> {
                if (reserveNotMetBadge.visibility != View.GONE) {
                    reserveNotMetBadge.visibility = View.GONE
                }
            }
        }
        favoriteToggle.setImageResource(if (item.isFavorite) R.drawable.ic_favorite_added
        else R.drawable.ic_favorite_empty)

        when (item.isCurrentUserWinner) {
            true -> lotBidder.setCompoundDrawablesWithIntrinsicBounds(placeholderDrawable, null, null, null)
            false -> lotBidder.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }

        // A valid puzzle replaces the cover: the image is cleared, the bidder text is blanked and
        // the puzzle is shown. Otherwise the puzzle becomes INVISIBLE, which keeps its space in
        // the layout, and the cover loads from the lot's image URL with a placeholder.
        when (lot!!.isValidPuzzle()) {
            true -> {
                puzzle.setPuzzle(lot!!)
                lotBidder.text = ""
                lotCover.setImageDrawable(null)
                puzzle.visibility = View.VISIBLE
            }
            else -> {
                lotBidder.text = item.bidder
                puzzle.visibility = View.INVISIBLE
                lotCover.loadImage(
                    url = lot!!.imageUrl,
                    size = ImageSize.BIG,
                    format = ImageFormat.JPG,
                    placeHolder = R.drawable.lot_image_placeholder
                )
            }
        }

        setViewHeight(item.layoutHeight, lotCover)
    }

    /**
     * Drops the lot-id callbacks; LotModel.unbind calls it before the holder is reused.
     */
    fun clear() {
        onInfoClick = null
        onBidClick = null
        onGalleryClick = null
        onFavoriteClick = null
    }

    /**
     * The view must sit in a ConstraintLayout, or the cast throws. A height of 0 keeps the
     * layout's own height. Otherwise the params are replaced only when the laid-out height
     * differs; for example, 600 against 0 before the first layout applies 600.
     */
    private fun setViewHeight(height: Int, view: View) {
        val p = (view.layoutParams as ConstraintLayout.LayoutParams)
        if (view.height != height && height != 0) {
            p.height = height
            view.layoutParams = p
        }
    }

}
