/*
 * Resumes a send's suspended coroutine with true on SDK success; on error it shows a toast through
 * the controller and resumes with false, so the send never throws.
 */
package app.twilio.channel

import com.twilio.chat.CallbackListener
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Message
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SendMessageCallback(
    private val continuation: Continuation<Boolean>,
    private val controller: ChannelMessagesController
) : CallbackListener<Message>() {

    override fun onSuccess(result: Message?) {
        continuation.resume(true)
    }

    override fun onError(errorInfo: ErrorInfo?) {
        super.onError(errorInfo)

        controller.showSendError(errorInfo)

        continuation.resume(false)
    }
}
