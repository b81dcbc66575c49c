/*
 * Wraps Twilio chat messages as display items: own messages, received messages and date
 * separators, each exposing an ordering index and a time label. The companion create picks the
 * subclass by comparing the message author with the stored user email and by checking for media.
 * Image items implement MediaCallback: loadMedia first looks in ImageCache, and only on a miss
 * asks Twilio for a temporary URL. It then downloads that URL to a file with Glide, records the
 * path, caches the file on an IO coroutine and calls onLoaded, which also runs on a cache hit, a
 * URL error or a failed download.
 */
package app.chat.item

import android.graphics.drawable.Drawable
import android.net.Uri
import app.common.util.ResourceUtils
import app.util.ImageCache
import app.util.SessionPrefs
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.twilio.chat.CallbackListener
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Message
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale.ROOT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * This class is a data holder that wraps [Message] and contains information used by
 * UI to display chat messages to user
 */
sealed class ChatItem() {
    /**
     * Own and received messages use the Twilio message index, while every date separator reports
     * -1.
     */
    abstract val index: Long

    sealed class MyMessage(val message: Message) : ChatItem() {

        override val index: Long
            get() = message.messageIndex

        // Messages not yet stamped by the server are shown with the current time
        val timeText: String
            get() = formatTimestamp(message.dateCreatedAsDate ?: Date())

        class Text(message: Message) : MyMessage(message) {

            val body: String
                get() = message.messageBody
        }

        class WithImage(message: Message) : MyMessage(message), MediaCallback {
            /**
             * Assigned in init through requireNotNull, which throws IllegalArgumentException for a
             * message without media; create only builds this class when hasMedia() is true.
             */
            val media: Message.Media
            /**
             * Filled either from a saved cache path or from the file Glide downloads, so it stays
             * null when every lookup and the download fail.
             */
            var localPath: String? = null
            /**
             * Only loadMedia assigns this, from the URI of an ImageCache entry matched by channel,
             * index and creation date.
             */
            var localUri: Uri? = null
                private set

            init {
                media = requireNotNull(message.media)
            }

            override fun loadMedia(onLoaded: () -> Unit) {
                val channelName = message.channel.uniqueName
                val messageIndex = message.messageIndex
                localUri = ImageCache.findAndRemoveEntry(channelName, messageIndex, message.dateCreatedAsDate)?.uri
                // The saved path is consulted only when no URI entry matched, so after a URI hit
                // localPath keeps whatever value it already had.
                if (localUri == null)
                    localPath = ImageCache.getSavedPath(channelName, messageIndex)
                if (localUri == null && localPath == null) {
                    // Only when both lookups miss is a remote fetch started, and onLoaded is then
                    // deferred to UrlCallback instead of running here.
                    media.getContentTemporaryUrl(UrlCallback(this, onLoaded))
                } else {
                    onLoaded.invoke()
                }
            }

            /**
             * Keeps the item and its onLoaded so the nested Glide target can write the path and
             * signal completion.
             */
            class UrlCallback(private val withImage: WithImage, private val onLoaded: () -> Unit) : CallbackListener<String>() {
                override fun onSuccess(url: String) {
                    // asFile makes Glide download the URL to a file and hand back a File rather
                    // than a decoded image.
                    Glide.with(BaseApp.ctx).asFile().load(url).into(ImageFileTarget(this))
                }

                override fun onError(errorInfo: ErrorInfo?) {
                    super.onError(errorInfo)
                    // The UI is still notified after a URL error, with localPath left null.
                    onLoaded.invoke()
                }

                class ImageFileTarget(private val callback: UrlCallback) : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        // The path is stored before onLoaded runs, so a listener that reads
                        // localPath sees the downloaded file.
                        callback.withImage.localPath = resource.absolutePath
                        // Caching runs in GlobalScope on the IO dispatcher and is not awaited, so
                        // onLoaded below can fire before the copy finishes.
                        GlobalScope.launch(Dispatchers.IO) {
                            ImageCache.cacheFile(
                                    resource,
                                    callback.withImage.message.channel.uniqueName,
                                    callback.withImage.message.messageIndex
                            )
                        }
                        callback.onLoaded.invoke()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        callback.onLoaded.invoke()
                    }

                    /**
                     * Only the file path is kept, so there is no loaded resource to release here.
                     */
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                }
            }
        }
    }

    /**
     * Covers every message the current user did not author, and the index comes from the Twilio
     * message as for own messages.
     */
    sealed class ReceivedMessage(val message: Message) : ChatItem() {

        override val index: Long
            get() = message.messageIndex

        class SystemText(message: Message) : ReceivedMessage(message) {

            val body: String
                get() = message.messageBody
        }

        sealed class FromUser(message: Message) : ReceivedMessage(message) {

            /**
             * Resolution order: a non-empty alias, then a non-empty paddleNumber, then the manager
             * string. For example, attributes {"alias":"","paddleNumber":"12"} give "Bidder #12",
             * and a message with no member or no JSON attributes gives the manager label.
             */
            val authorName: String
                get() {
                    message.member?.let { member ->
                        member.attributes.jsonObject?.let { jsonObject ->
                            if (jsonObject.has("alias") && jsonObject.getString("alias").isNotEmpty()) {
                                return jsonObject.getString("alias")
                            } else if (jsonObject.has("paddleNumber") && jsonObject.getString("paddleNumber").isNotEmpty()) {
                                return "Bidder #${jsonObject.getString("paddleNumber")}"
                            }
                        }
                    }
                    return ResourceUtils.getString(R.string.manager)
                }

            class Text(message: Message) : FromUser(message) {

                val body: String
                    get() = message.messageBody
            }

            /**
             * Unlike the own-image case, only the saved path is checked, with no URI entry lookup.
             */
            class WithImage(message: Message) : FromUser(message), MediaCallback {
                val media: Message.Media

                var localPath: String? = null

                init {
                    media = requireNotNull(message.media)
                }

                override fun loadMedia(onLoaded: () -> Unit) {
                    localPath = ImageCache.getSavedPath(
                            message.channel.uniqueName,
                            message.messageIndex
                    )
                    // A null saved path triggers the temporary URL request, and onLoaded then
                    // waits for ReceivedUrlCallback.
                    if (localPath == null)
                        media.getContentTemporaryUrl(ReceivedUrlCallback(this, onLoaded))
                    else
                        onLoaded.invoke()

                }

                class ReceivedUrlCallback(
                        private val withImage: WithImage,
                        private val onLoaded: () -> Unit
                ) : CallbackListener<String>() {
                    override fun onSuccess(url: String) {
                        Glide.with(BaseApp.ctx).asFile().load(url).into(ReceivedImageFileTarget(this))
                    }

                    override fun onError(errorInfo: ErrorInfo?) {
                        super.onError(errorInfo)
                        onLoaded.invoke()
                    }

                    class ReceivedImageFileTarget(
                            private val callback: ReceivedUrlCallback
                    ) : CustomTarget<File>() {

                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            // Set before onLoaded for the same reason as in the own-message
                            // target.
                            callback.withImage.localPath = resource.absolutePath
                            // Caching is started without being awaited, so onLoaded below can run
                            // before the file is cached.
                            GlobalScope.launch(Dispatchers.IO) {
                                ImageCache.cacheFile(
                                        resource,
                                        callback.withImage.message.channel.uniqueName,
                                        callback.withImage.message.messageIndex
                                )
                            }
                            callback.onLoaded.invoke()
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            callback.onLoaded.invoke()
                        }

                        /**
                         * There is nothing to release here because only the path was kept.
                         */
                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    }
                }
            }
        }

        val timeText: String
            get() {
                // Uses the server creation date with the same today/yesterday/date rules as own
                // messages.
                return formatTimestamp(message.dateCreatedAsDate)
            }
    }

    /**
     * The label text is supplied already formatted and returned unchanged as timeText.
     */
    sealed class DateSeparator(private val text: String) : ChatItem() {

        override val index: Long
            get() = -1

        val timeText: String
            get() = text

        class DefaultDateSeparator(text: String) : DateSeparator(text)
    }

    /**
     * Implementers must call onLoaded once their image source is settled, whether it came from the
     * cache or a download, so callers can redraw.
     */
    interface MediaCallback {
        fun loadMedia(onLoaded: () -> Unit)
    }

    fun formatTimestamp(date: Date): String {
        return when {
            // The ROOT locale keeps the output independent of the device locale, and hh gives a
            // zero-padded 12-hour clock. For example, 3:05 PM today becomes the today string
            // followed by "03:05 PM".
            isToday(date) -> "${ResourceUtils.getString(R.string.today)} ${SimpleDateFormat("hh:mm a", ROOT).format(date)}"
            // Same-year dates render like "5 March 03:05 PM", and dates from other years append
            // the year at the end.
            isYesterday(date) -> "${ResourceUtils.getString(R.string.yesterday)} ${SimpleDateFormat("hh:mm a", ROOT).format(date)}"
            else -> SimpleDateFormat(if (isSameYear(date)) "d LLLL hh:mm a" else "d LLLL hh:mm a yyyy", ROOT).format(date)
        }
    }

    /**
     * Compares only the year field of the date with that of the current time.
     */
    fun isSameYear(date: Date): Boolean {
        val calendar = Calendar.getInstance(ROOT)
        calendar.time = date
        val yearOfMessage = calendar.get(Calendar.YEAR)
        val currentCalendar = Calendar.getInstance(ROOT)
        return yearOfMessage == currentCalendar.get(Calendar.YEAR)
    }

    /**
     * The year check is needed because day-of-year alone would match the same day in a different
     * year. Both calendars use the default time zone.
     */
    fun isToday(date: Date): Boolean {
        val calendar = Calendar.getInstance(ROOT)
        calendar.time = date
        val currentCalendar = Calendar.getInstance(ROOT)
        return currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
    }

    fun isYesterday(date: Date): Boolean {
        val calendar = Calendar.getInstance(ROOT)
        calendar.time = date
        val currentCalendar = Calendar.getInstance(ROOT)
        // Moving the current time back one day makes 1 January compare against 31 December of the
        // previous year, so the year and day-of-year test still works across a year boundary.
        currentCalendar.add(Calendar.DATE, -1)
        return currentCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                currentCalendar.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR)
    }

    companion object {
        /**
         * The result is always a MyMessage or a FromUser subclass, never SystemText or a
         * DateSeparator.
         */
        fun create(message: Message): ChatItem {
            // Authorship is decided by plain equality between the author field and the stored user
            // email.
            return if (message.author == SessionPrefs.getUserEmail()) {
                if (message.hasMedia())
                    MyMessage.WithImage(message)
                else
                    MyMessage.Text(message)
            } else {
                if (message.hasMedia())
                    ReceivedMessage.FromUser.WithImage(message)
                else
                    ReceivedMessage.FromUser.Text(message)
            }

        }
    }
}
