/*
 * Loads images into an ImageView through Glide, building the request URL by appending resize,
 * quality and format path segments to the given address. loadImage first clears Glide's earlier
 * request on the view. It can then add a circle crop and ARGB_8888 decoding before loading with
 * automatic disk caching and a placeholder. The ImageLoader object forwards to loadImage with
 * fewer options.
 */
package app.common.util

import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.util.GlideHelper
import app.ui.dialog.CircleCropTransformation
import app.ui.dialog.BlurTransformation
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.rendarel.android.geneticssale.R

fun ImageView.loadImage(
    url: String?, size: ImageSize = ImageSize.SMALL,
    format: ImageFormat = ImageFormat.PNG,
    compression: CompressionMode = CompressionMode.OPTIMIZED,
    shape: ImageShape = ImageShape.RECT,
    preferArgb8888: Boolean = false,
    placeHolder: Int = R.drawable.cover_place_holder
) {
    val glide = GlideHelper.managerForView(this)
    // Runs even when url is null, in which case the earlier request is cleared and nothing new is
    // loaded.
    glide.clear(this)
    url?.run {
        val builder = Uri.parse(this)
            .buildUpon()
        // ORIGINAL has an empty suffix, so the resize segments are skipped altogether.
        if (size != ImageSize.ORIGINAL) {
            builder.appendPath("-")
                .appendPath("resize")
                .appendPath(size.suffix)
        }

        // For MEDIUM and a url ending in /img, the path becomes
        // /img/-/resize/256x/-/quality/<compression value>/-/format/<format>/. The empty last
        // segment leaves a trailing slash.
        val uri = builder
            .appendPath("-")
            .appendPath("quality")
            .appendPath(compression.value)
            .appendPath("-")
            .appendPath("format")
            .appendPath(format.format)
            .appendPath("")
            .build()
        var request = glide.load(uri)
        // The circle crop transformation receives the url string as well as the view's context.
        if(shape == ImageShape.CIRCLE) request = request.transform(CircleCropTransformation(context, this@run))

        if(preferArgb8888) request = request
            .format(DecodeFormat.PREFER_ARGB_8888)
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(placeHolder)
            .into(this@loadImage)
    }
}

/**
 * Loads a drawable resource while bypassing Glide's memory cache.
 */
fun ImageView.loadResource(@DrawableRes resId: Int) {
    val glide = GlideHelper.managerForView(this)

    glide.load(resId)
        .skipMemoryCache(true)
        .into(this)
}

/**
 * Guards against recycling the same bitmap twice.
 */
fun Bitmap.recycleBitmap() {
    if (!isRecycled) {
        recycle()
    }
}

/** [loadImage] under one name, for the callers that call `ImageLoader.load(...)`. */
object ImageLoader {
    /**
     * Only size, format and shape pass through; compression, ARGB preference and placeholder keep
     * their defaults.
     */
    fun load(
        imageView: ImageView, url: String?, size: ImageSize = ImageSize.SMALL,
        format: ImageFormat = ImageFormat.PNG, shape: ImageShape = ImageShape.RECT
    ) = imageView.loadImage(url, size, format, shape = shape)

    fun loadImage(imageView: ImageView, url: String?) = imageView.loadImage(url)
}
