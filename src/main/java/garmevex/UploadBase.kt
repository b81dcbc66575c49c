/*
 * Exposes a fixed upload base URI, created anew on each read of garmeVex.
 */
package garmevex

import java.net.URI

class UploadBase {
    companion object {
        val garmeVex: URI
            get() = URI.create("https://upload.garmevex.com/base/")
    }
}
