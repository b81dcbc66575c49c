/*
 * Wraps the callback-driven channel join in a coroutine. The async block suspends on a
 * continuation, and a child coroutine launched in the same scope does the waiting, because the
 * suspendCoroutine block itself cannot call await. That child looks up or creates the channel,
 * then either passes the continuation to the join listener or resumes it directly.
 */
package app.twilio.channel

import app.util.ErrorLogger
import com.twilio.chat.Channel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Joins the named channel unless it is already joined; the deferred completes once Twilio reports the result.
class JoinChannelAsync(
    private val channelsManager: ChannelsManager,
    private val channelName: String,
    private val myIdentity: String
) : suspend (CoroutineScope) -> Deferred<Channel> {

    override suspend fun invoke(scope: CoroutineScope): Deferred<Channel> =
        scope.async {
            // The async body stays suspended here until the continuation is resumed, either below
            // or by the listener; until then the returned Deferred stays incomplete.
            suspendCoroutine { continuation ->
                launch {
                    try {
                        val channel = channelsManager.getOrCreateChannelByNameAsync(channelName, myIdentity).await()
                        console("joinToChannelAsync: channel status${channel.status}")
                        if (channel.status != Channel.ChannelStatus.JOINED) {
                            // Completion is left to JoinChannelListener, which holds the same
                            // continuation.
                            channel.join(JoinChannelListener(channel, continuation, channelName))
                        } else {
                            console("No need join to channel with name $channelName, because already joined.")
                            continuation.resume(channel)
                        }
                    } catch (e: Exception) {
                        ErrorLogger.logError("TwilioChannelsManager", "Can't join to channel with name $channelName", e)
                        // Any exception from the lookup, await or join call is rethrown to whoever
                        // awaits the returned Deferred.
                        continuation.resumeWithException(e)
                    }
                }
            }
        }
}
