/*
 * Closed set of stream sources: a YouTube link or a Millicast embed code.
 */
package com.rendarel.android.data.models

sealed class LiveStreamProvider {
    data class YouTube(val url: String?) : LiveStreamProvider() {

        /**
         * Finds the first run of 11 letters, digits, underscores or hyphens in url, or returns
         * empty when none; a null url throws.
         */
        val videoId: String
            get() {
                val regex = "([a-zA-Z0-9_-]{11})"
                return Regex(regex).find(url!!)?.value ?: ""
            }
    }

    data class Millicast(val embeddedCode: String?) : LiveStreamProvider()
}
