/*
 * Keeps local copies of images per channel. Each image is written to the cache directory under
 * channel/index, and its path is saved under the index key in a SharedPreferences file named after
 * the channel, where getSavedPath reads it. Recently uploaded images are held in memory briefly.
 * findAndRemoveEntry matches a later item to one of them and caches its content under that item's
 * index.
 */
package app.util

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.common.util.openInputStream
import com.rendarel.android.app.BaseApp
import java.io.File
import java.io.InputStream
import java.util.Calendar
import java.util.Date
import java.util.Locale

object ImageCache {

    private var recentEntries = ArrayList<RecentlyUploadedImageByUser>()

    val cacheDir2 get() = BaseApp.ctx.cacheDir

    fun getSavedPath(channelName: String, index: Long): String? =
        getPrefs(channelName).getString(index.toString(), null)

    fun getPrefs(channelName: String) = BaseApp.ctx.getSharedPreferences(channelName, Context.MODE_PRIVATE)

    fun getOrCreateDir(channelName: String): File =
        File(cacheDir2, channelName).apply {
            if (!exists()) mkdir()
        }

    fun findAndRemoveEntry(channelName: String, index: Long, date: Date): RecentlyUploadedImageByUser? {

        val now = Calendar.getInstance(Locale.ROOT).timeInMillis

        val elapsed = now - Calendar.getInstance(Locale.ROOT).run {
            time = date
            timeInMillis
        }

        // The first entry in insertion order wins. For example, an entry with assumedIndex 5
        // matches channel index 7 if the item's date is under 10 s before now. Elapsed time is
        // counted from the item's date, not from when the entry was added.
        val entry = recentEntries.find {
            channelName == it.channelName && index >= it.assumedIndex && elapsed < 10_000L
        }
        if (entry != null) {
            recentEntries.remove(entry)

            // If the uri is null or cannot be opened, the entry is still removed and returned but
            // nothing is cached.
            try { entry.uri?.openInputStream() } catch (e: Exception) { null }?.let {
                cacheStream(it, channelName, index)
            }
        }
        return entry
    }

    fun cacheFile(file: File, channelName: String, index: Long) {
        val newfile = File(getOrCreateDir(channelName), index.toString())
        try {
            // Any copy failure is swallowed; the path is saved only after a successful copy, so a
            // failed copy leaves no prefs entry.
            file.copyFile(newfile)
            savePath(channelName, index, newfile.absolutePath)

        } catch (e: Exception) { /* ignore */}
    }

    fun cacheStream(stream: InputStream, channelName: String, index: Long) {

        val file = File(getOrCreateDir(channelName), index.toString())

        try {
            stream.copyStream(file)
            savePath(channelName, index, file.absolutePath)

        } catch (e: Exception) { /*ignore */}
    }

    fun savePath(channelName: String, index: Long, path: String) {
        getPrefs(channelName).edit().putString(index.toString(), path).apply()
    }

    /**
     * The delayed removal runs on the main thread after 10 s and does nothing if
     * findAndRemoveEntry already took the entry.
     */
    fun addRecentEntry(entry: RecentlyUploadedImageByUser) {
        recentEntries.add(entry)
        // drop the entry again once it is too old to be matched
        Handler(Looper.getMainLooper()).postDelayed({ recentEntries.remove(entry) }, 10_000L)
    }

    data class RecentlyUploadedImageByUser(
        val uri: Uri?,
        val channelName: String?,
        val assumedIndex: Long
    )
}
