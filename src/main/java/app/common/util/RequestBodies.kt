/*
 * Builds an OkHttp RequestBody over a slice of a byte array, after checking that the slice fits
 * inside the array.
 */
package app.common.util

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

fun checkOffsetAndCount(arrayLength: Long, offset: Long, byteCount: Long) {
    // The bitwise or is negative if either value is negative. With size 10, offset 4 and count 7,
    // the check fails because 10 - 4 < 7.
    if (offset or byteCount < 0 || offset > arrayLength || arrayLength - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException()
    }
}

fun ByteArray.toRequestBody(
    contentType: MediaType? = null, offset: Int = 0, byteCount: Int = size
): RequestBody {
    checkOffsetAndCount(size.toLong(), offset.toLong(), byteCount.toLong())
    return object : RequestBody() {
        override fun contentType(): MediaType? = contentType

        override fun contentLength(): Long = byteCount.toLong()

        override fun writeTo(sink: BufferedSink) {
            // Writes only the slice, reading the captured array at the moment of writing.
            sink.write(this@toRequestBody, offset, byteCount)
        }
    }
}
