/*
 * Uri helpers backed by BaseApp's application context. Content URIs get their MIME type from the
 * ContentResolver, and any other URI gets it from its file extension through MimeTypeMap.
 */
package app.common.util

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import com.rendarel.android.app.BaseApp
import java.io.InputStream

/**
 * Returns an empty string when the path is null.
 */
fun Uri.getLastPathSegment(): String = path?.substringAfterLast("/") ?: ""

fun Uri.getMimeType(): String? {
    val mimeType: String? = if (ContentResolver.SCHEME_CONTENT == scheme) {
        BaseApp.ctx.contentResolver
            .getType(this)
    } else {
        val extension = MimeTypeMap.getFileExtensionFromUrl(toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
    }

    return mimeType
}

fun Uri.openInputStream(): InputStream? = BaseApp.ctx.contentResolver.openInputStream(this)
