/*
 * Turns the callback-style media send into a Deferred: invoke starts an async block that suspends
 * until its continuation is resumed. It resumes with false itself when the file cannot be opened;
 * otherwise the continuation goes to SendMessageCallback together with the controller. Before
 * sending, an ImageCache entry links the local uri to the channel and the index the message is
 * expected to get.
 */
package app.twilio.channel

import android.net.Uri
import app.util.ImageCache
import com.rendarel.android.app.BaseApp
import com.twilio.chat.Message
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Sends the picked image as a media message. The local uri is remembered in [ImageCache] so that
 * the own message shows the local image instead of downloading it again.
 */
class MediaUploadBuilder(
    private val controller: ChannelMessagesController,
    private val file: Uri
) : suspend (CoroutineScope) -> Deferred<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): Deferred<Boolean> =
        scope.async {
            suspendCoroutine { continuation ->
                launch {
                    val resolver = BaseApp.ctx.contentResolver
                    val stream = resolver.openInputStream(file)
                    if (stream == null) {
                        controller.showSendError(null)
                        // Showing the error and resuming with false lets the caller's await
                        // return; no message is sent.
                        continuation.resume(false)
                        return@launch
                    }
                    val channel = controller.channel
                    // Expected index is one past the channel's newest, or 0 for an empty channel:
                    // a last index of 41 gives 42.
                    val assumedIndex = (channel.lastMessageIndex ?: -1L) + 1
                    ImageCache.addRecentEntry(
                        ImageCache.RecentlyUploadedImageByUser(file, channel.uniqueName, assumedIndex)
                    )
                    channel.messages.sendMessage(
                        Message.options()
                            .withMedia(stream, resolver.getType(file) ?: "image/jpeg")
                            .withMediaFileName(file.lastPathSegment ?: "image"),
                        SendMessageCallback(continuation, controller)
                    )
                }
            }
        }
}
