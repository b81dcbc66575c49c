/*
 * Feeds a RecyclerView of photo tiles whose last entry is an empty AuctionItemPhoto used as the
 * add-photo tile. submitList replaces the content and re-adds that tile. Each holder decides from
 * its position whether to show an image or the tile, and whether clicks reach OnAddPhotoListener.
 */
package app.auction.ui.photos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.auction.ui.photos.model.AuctionItemPhoto
import app.ui.dialog.click.bind
import com.bumptech.glide.Glide
import com.rendarel.android.geneticssale.R

class PhotoAdapter(private val listener: OnAddPhotoListener) : RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>() {

    private var context: Context? = null

    private var photos = arrayListOf<AuctionItemPhoto>()

    init {
        // The trailing empty entry is the "add photo" tile.
        photos.add(AuctionItemPhoto())
    }

    interface OnAddPhotoListener {

        fun onAddPhotoClicked()
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        if (context == null) {
            context = parent.context
        }
        val photoView = LayoutInflater.from(context!!).inflate(R.layout.item_auction_item_photo, parent, false)
        return PhotoViewHolder(photoView)
    }

    /**
     * Two photos give three items: indices 0 and 1 show images, and index 2, the last, is the add
     * tile. notifyDataSetChanged redraws every row.
     */
    fun submitList(list: List<AuctionItemPhoto>) {
        photos = arrayListOf()
        photos.addAll(list)
        photos.add(AuctionItemPhoto())
        notifyDataSetChanged()
    }

    inner class PhotoViewHolder(private val photoView: View) : RecyclerView.ViewHolder(photoView) {

        private var position = -1

        fun bind(position: Int) {
            val photo = photos[position]
            this.position = position
            // Compares the position captured at bind time with the list's last index at click
            // time, so only the trailing tile calls onAddPhotoClicked.
            val clickListener: (View) -> Unit = {
                if (position == photos.lastIndex) {
                    listener.onAddPhotoClicked()
                }
            }
            photoView.bind(clickListener)
            itemView.findViewById<View>(R.id.addPhotoText)!!.visibility = if (position == photos.lastIndex) View.VISIBLE else View.INVISIBLE
            // A photo with a Uri is loaded center-cropped. Without one, any earlier Glide request
            // on this recycled view is cleared before the tile drawable is set, so a late load
            // cannot cover it.
            photo.imageUri?.let {
                Glide.with(itemView.context)
                        .load(it)
                        .centerCrop()
                        .into(itemView.findViewById<ImageView>(R.id.photo)!!)
            } ?: itemView.findViewById<ImageView>(R.id.photo)!!.let { tile ->
                Glide.with(itemView.context).clear(tile)
                tile.setImageResource(R.drawable.add_photo_tile)
            }
        }
    }
}
