/*
 * Turns a StatusListener callback into a coroutine result: success resumes the stored continuation
 * with its channel, and an error is logged and resumes it with a ChatException.
 */
package app.twilio.channel

import app.chat.errors.ChatException
import app.util.ErrorLogger.logError
import com.twilio.chat.Channel
import com.twilio.chat.ErrorInfo
import com.twilio.chat.StatusListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import timber.log.Timber

class JoinChannelListener(
    private val channel: Channel,
    private val continuation : Continuation<Channel>,
    private val name : String
) : StatusListener() {

    override fun onError(info: ErrorInfo) {
        super.onError(info)

        // Uses the same tag as ChannelsManager, so join failures are logged alongside its
        // messages.
        logError(
            "TwilioChannelsManager",
            "Can't join to channel with name $name, $info",
            null
        )

        continuation.resumeWithException(ChatException(info))
    }

    override fun onSuccess() {
        Timber.d("Successfully joined to channel with $name")
        continuation.resume(channel)
    }
}
