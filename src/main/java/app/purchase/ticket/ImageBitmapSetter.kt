/*
 * Bitmap consumer that shows each bitmap it receives in the given ImageView, replacing the current
 * image.
 */
package app.purchase.ticket

import android.graphics.Bitmap
import android.widget.ImageView

internal class ImageBitmapSetter(
    private val imageView: ImageView,
) : (Bitmap) -> Unit {

    override fun invoke(p1: Bitmap) = showBitmap(p1)

    fun showBitmap(bitmap: Bitmap) {
        imageView.setImageBitmap(bitmap)
    }
}
