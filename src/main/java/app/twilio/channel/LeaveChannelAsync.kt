/*
 * Turns the callback-based leave call into a Deferred<Boolean>. The async block suspends on a
 * continuation, a child coroutine calls leave, and the private listener resumes that continuation
 * from the result callback.
 */
package app.twilio.channel

import app.util.ErrorLogger
import com.twilio.chat.Channel
import com.twilio.chat.ErrorInfo
import com.twilio.chat.StatusListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Leaves the channel; the deferred completes with true on success and false on error.
class LeaveChannelAsync(
    private val channel: Channel
) : suspend (CoroutineScope) -> Deferred<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): Deferred<Boolean> =
        scope.async {
            // This suspends until the listener resumes it; if neither callback fires, the Deferred
            // never completes.
            suspendCoroutine { continuation ->
                launch {
                    channel.leave(LeaveChannelListener(continuation, channel))
                }
            }
        }

    private class LeaveChannelListener(
        private val continuation: Continuation<Boolean>,
        private val channel: Channel
    ) : StatusListener() {

        override fun onSuccess() {
            console("Left channel with name ${channel.friendlyName}")
            continuation.resume(true)
        }

        override fun onError(errorInfo: ErrorInfo) {
            // The ErrorInfo is only handed to the base class; the logger gets null as its
            // exception.
            super.onError(errorInfo)
            ErrorLogger.logError("TwilioChannelsManager", "Can't leave channel with name ${channel.friendlyName}", null)
            // Errors complete the Deferred with false instead of failing it, so callers must check
            // the value.
            continuation.resume(false)
        }
    }
}
