/*
 * Wraps the callback-style text send in a Deferred: invoke starts an async block that suspends
 * until SendMessageCallback, which receives the continuation and the controller, resumes it.
 */
package app.twilio.channel

import com.twilio.chat.Message
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

// Sends a text message to the controller's channel; the deferred completes with true once Twilio accepts it.
class SendMessageAsyncBuilder(
    private val controller: ChannelMessagesController,
    private val text: String
) : suspend (CoroutineScope) -> Deferred<Boolean> {

    override suspend fun invoke(scope: CoroutineScope): Deferred<Boolean> =
        scope.async {
            // The send is launched inside the async block, and the Deferred's value is whatever
            // the callback resumes the continuation with.
            suspendCoroutine { continuation ->
                launch {
                    controller.channel.messages.sendMessage(
                        Message.options().withBody(text),
                        SendMessageCallback(continuation, controller)
                    )
                }
            }
        }
}
