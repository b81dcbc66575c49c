package app.chat.switchmap

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Lets the camera app an intent targets write the captured picture to [uri]. */
object CameraUriGranter {

    fun grant(context: Context, intent: Intent, uri: Uri?) {
        if (uri == null) return
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val packageName = intent.`package` ?: intent.component?.packageName ?: return
        context.grantUriPermission(
            packageName, uri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }
}
