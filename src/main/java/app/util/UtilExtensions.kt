package app.util

import android.content.Context
import android.widget.ImageView

/*
 * Kotlin forms of the AppUtils (AppUtils) helpers that screens import from app.util.
 */

/** [dp] density-independent pixels in pixels of [context]'s display. */
fun dpToPx(context: Context, dp: Int): Float = AppUtils.dpToPx(context, dp)

/** This server time (seconds or millis) as a local date in the SimpleDateFormat [format]. */
fun Long.formatDate(format: String): String = AppUtils.formatDate(this, format)

fun Long.toDateString(format: String): String = formatDate(format)

/** Loads a small (128 px wide) version of the image at [url], with the cover placeholder. */
fun ImageView.loadThumbnail(url: String?) = AppUtils.loadThumbnail(this, url)
