/*
 * Shrinks images given by Uri before they are used elsewhere, using the Compressor library on a
 * copy in the app cache.
 */
package app.util

import android.net.Uri
import app.common.util.FileSizeUtils
import app.common.util.openInputStream
import com.rendarel.android.app.BaseApp
import id.zelory.compressor.Compressor
import java.io.File
import java.util.UUID

class UriFileResolver {
    companion object CompressorHelper {
        /**
         * Copies the content to a uniquely named cache file, compresses it, deletes the copy and
         * returns the compressed file. Any exception, including a null input stream, yields null.
         */
        suspend fun compressImage(uri : Uri) : File? = try {
            val bitmapFile = File(BaseApp.ctx.cacheDir,  UUID.randomUUID().toString())
            uri.openInputStream()!!.copyStream(bitmapFile)
            val oldFileSize = FileSizeUtils.sizeInMb(bitmapFile)
            val result = Compressor.compress(BaseApp.ctx, bitmapFile)
            val message = "compressImage: image compressed successfully. Size was before $oldFileSize mb, size after processing ${FileSizeUtils.sizeInMb(result)} mb."
            try {
                bitmapFile.delete()
            } catch (e : Exception) {
            }
            result

        } catch (e : Exception) {
            null
        }


        /**
         * Returns one Uri per input in the same order, keeping the original Uri where compression
         * failed.
         */
        suspend fun compressImages(uris : List<Uri>) : List<Uri> {
            val resultList = mutableListOf<Uri>()
            uris.forEach { uri ->
                val compressed = compressImage(uri)
                if (compressed == null) resultList.add(uri)
                else resultList.add(Uri.fromFile(compressed) ?: uri)
            }

            return resultList
        }
    }
}
