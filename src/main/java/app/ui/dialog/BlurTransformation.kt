/*
 * A Glide transformation that builds a backdrop by shrinking the source to a tenth, blurring it
 * with RenderScript, cropping it to fill the output and darkening it. It then draws the whole
 * source on top, scaled to fit and centred. The canvas bitmap comes from Glide's pool and is
 * returned wrapped as a pooled resource, and each intermediate bitmap is passed to recycleBitmap
 * first. Equality and hashing use only cacheKey.
 */
package app.ui.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.ThumbnailUtils
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import app.common.util.recycleBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest
import kotlin.math.min

/**
 * Draws the source image scaled to fit and centred over a darkened, blurred copy of itself.
 */
class BlurTransformation(context: Context, private val cacheKey: String) : Transformation<Bitmap> {
    private val bitmapPool: BitmapPool = Glide.get(context).bitmapPool
    companion object {
    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val source = resource.get()
        // A pooled ARGB_8888 bitmap of exactly the output size becomes the canvas. A null result
        // from the pool throws.
        val newBitmap = bitmapPool.get(
			outWidth,
			outHeight,
			Bitmap.Config.ARGB_8888)
			?: throw IllegalArgumentException("Required value was null.")
        val blurBitmap = blurBitmap(source, context)
        // Black at alpha 150 of 255 with DARKEN dims the blurred backdrop.
        val darkness = 150
        val c = androidx.core.graphics.ColorUtils.setAlphaComponent(Color.BLACK, darkness)
        val filter = PorterDuffColorFilter(c, PorterDuff.Mode.DARKEN)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.colorFilter = filter
        val canvas = Canvas(newBitmap)
        canvas.save()
        // extractThumbnail centre-crops and scales the blurred copy to fill outWidth by outHeight,
        // unlike the foreground, which fits inside.
        val thumb = ThumbnailUtils.extractThumbnail(blurBitmap, outWidth, outHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
        canvas.drawBitmap(thumb, 0f, 0f, paint)
        canvas.restore()
        // The smaller ratio keeps the whole source visible. For example, a 400x200 source in a
        // 300x300 output gives scale min(0.75, 1.5) = 0.75, a 300x150 image, dx 0 and dy 75.
        val scale = min(outWidth.toFloat() / source.width, outHeight.toFloat() / source.height)
        val dx = (outWidth - source.width * scale) / 2
        val dy = (outHeight - source.height * scale) / 2
        val scaledCenter = Bitmap.createScaledBitmap(source, (source.width * scale).toInt(), (source.height * scale).toInt(), true)
        canvas.drawBitmap(scaledCenter, dx, dy, null)

        scaledCenter.recycleBitmap()
        blurBitmap.recycleBitmap()
        thumb.recycleBitmap()
        return BitmapResource.obtain(newBitmap, bitmapPool)!!
    }

    /**
     * The source is shrunk to 10% first, so a 400x200 image becomes 40x20. That makes the blur
     * cheaper, and the radius-22 blur covers far more of the picture once it is scaled back up.
     */
    private fun blurBitmap(bitmap: Bitmap, context: Context): Bitmap {
        val destinationBitmap: Bitmap
        val radius = 22f
        val scale = .1f
        val width = Math.round(bitmap.width * scale)
        val height = Math.round(bitmap.height * scale)
        val inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
        // Copying the small input gives an output of the same size and config for the second
        // Allocation.
        destinationBitmap = Bitmap.createBitmap(inputBitmap) // Allocate memory for Bitmap
        val localRenderScript = RenderScript.create(context) // Create the RenderScript
        val script = ScriptIntrinsicBlur.create(localRenderScript, Element.U8_4(localRenderScript))
        val aIn = Allocation.createFromBitmap(localRenderScript, inputBitmap)
        val aOut = Allocation.createFromBitmap(localRenderScript, destinationBitmap)
        script.setRadius(radius)
        script.setInput(aIn)
        script.forEach(aOut)
        // Writes the blurred pixels back into destinationBitmap before the RenderScript objects
        // are destroyed.
        aOut.copyTo(destinationBitmap)
        aIn.destroy()
        aOut.destroy()
        localRenderScript.destroy()
        inputBitmap.recycleBitmap()
        return destinationBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    /**
     * Only cacheKey is compared, so two instances with the same key count as the same
     * transformation to Glide, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != BlurTransformation::class.java) return false
        other as BlurTransformation
        if (cacheKey != other.cacheKey) return false
        return true
    }

    override fun hashCode(): Int {
        return cacheKey.hashCode()
    }
}
