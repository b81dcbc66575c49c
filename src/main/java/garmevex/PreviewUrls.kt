/*
 * URL helpers: one inserts a uuid into a fixed CDN preview URL template, and the other converts an
 * Android Uri.Builder into a java.net.URI.
 */
package garmevex

import android.net.Uri
import java.net.URI
import java.net.URISyntaxException

class PreviewUrls {
    companion object {
        fun buildPreviewUrl(uuid: String): String {
            return "https://ucarecdn.com/$uuid/-/preview/"
        }

        fun toUri(builder: Uri.Builder): URI {
            try {
                return URI(builder.build().toString())
            } catch (exception: URISyntaxException) {
                throw IllegalArgumentException(exception)
            }
        }
    }
}
