/*
 * Turns OkHttp request and response bodies into strings for logging. When a body is absent, cannot
 * be read, uses an unknown Content-Encoding or is not text, a short notice string is returned
 * instead. responseBodyToString first asks hasEncodedBody about the headers. It then inflates gzip
 * into a fresh buffer and asks isPlainText before decoding. It decodes from clones, so the
 * response's buffered source is not consumed.
 */
package app.common.util

import com.google.gson.Gson
import okhttp3.Headers
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import org.json.JSONObject
import java.io.EOFException
import java.nio.charset.StandardCharsets

/**
 * content is encoded with something other than identity or gzip
 */
fun Headers.hasEncodedBody(): Boolean {
    val contentEncoding = get("Content-Encoding")
    // A missing header counts as not encoded. For example, "GZIP" matches case-insensitively and
    // gives false, while "br" gives true.
    return contentEncoding != null && !contentEncoding.equals(
        "identity",
        ignoreCase = true
    ) &&
            !contentEncoding.equals("gzip", ignoreCase = true)
}

/**
 * Round-trips through the JSONObject's string form, and builds a new Gson on every call.
 */
fun <T> Class<T>.fromJson(json: JSONObject): T? = Gson().fromJson(json.toString(), this)

fun Request.requestBodyToString(): String {
    if (body() == null) {
        return "null"
    }
    return try {
        // The body is written through a rebuilt request into an in-memory buffer and read back as
        // UTF-8, whatever charset the content type names. Any exception while writing gives the
        // fallback text.
        val requestCopy = newBuilder().build()
        val buffer = Buffer()
        requestCopy.body()?.writeTo(buffer)
        buffer.readUtf8()
    } catch (e: Exception) {
        "Can't read body!"
    }
}

fun Response.responseBodyToString(): String {
    if (body() == null) {
        return "null"
    }
    return if (headers().hasEncodedBody()) {
        "Body has unknown encoding"
    } else {
        val source = body()?.source()
        source?.request(Long.MAX_VALUE) // Buffer the entire body.
        // This is the source's own buffer, so the reads below work on clones and leave it unread.
        var buffer = source?.buffer()
        if ("gzip".equals(headers().get("Content-Encoding"), ignoreCase = true)) {
            // The compressed bytes are cloned and inflated into a new Buffer, which replaces
            // buffer for the checks below.
            GzipSource(buffer!!.clone()).use { gzippedResponseBody ->
                buffer = Buffer()
                buffer!!.writeAll(gzippedResponseBody)
            }
        }

        // A non-text body reports only its byte count. A declared content length of zero gets its
        // own message, while an unknown length of -1 still goes on to decoding.
        if(!buffer!!.isPlainText()) {
            "Body hasn't Utf-8 encoding, size ${buffer!!.size()}-byte"
        }else if (this.body()?.contentLength() != 0L) {
            try {
                // Decodes with the charset from the Content-Type and defaults to UTF-8.
                buffer!!.clone()
                    .readString(this.body()?.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8)
            } catch (e: Exception) {
                "Can't read body!"
            }
        } else {
            "Body content length is 0"
        }
    }
}

/**
 * Looks at no more than the first 64 bytes and decodes at most 16 code points from them. Any
 * control character other than whitespace, such as tab or newline, marks the buffer as not plain
 * text.
 */
fun Buffer.isPlainText(): Boolean {
    return try {
        val prefix = Buffer()
        val byteCount = size().coerceAtMost(64)
        // Copying into prefix leaves this buffer's own contents unread.
        this.copyTo(prefix, 0, byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) &&
                !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (e: EOFException) {
        false // Truncated UTF-8 sequence.
    }
}
