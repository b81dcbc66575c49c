/*
 * Adapts a Kotlin bitmap lambda to AppUtils.QrCodeCallback and passes each ready bitmap to it
 * unchanged.
 */
package app.purchase.ticket

import android.graphics.Bitmap
import app.util.AppUtils

internal class BitmapCallbackAdapter(
    private val callback: (Bitmap) -> Unit,
): AppUtils.QrCodeCallback {

    override fun onBitmapReady(bitmap: Bitmap) {
        callback(bitmap)
    }
}
