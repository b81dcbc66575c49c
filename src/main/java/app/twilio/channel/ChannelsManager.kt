/*
 * Wraps the callback-based Twilio Chat Channels API in suspend functions that return Deferred
 * results. Create and fetch switch to Dispatchers.Default and start an async child. They bridge a
 * CallbackListener with suspendCoroutine, so onSuccess resumes with the Channel and onError
 * resumes with a ChatException. A failed lookup with one specific code falls back to
 * createChannelAsync, then joinChannelAsync.
 */
package app.twilio.channel

import app.chat.errors.ChatException
import app.util.ErrorLogger.logError
import com.twilio.chat.Channel
import com.twilio.chat.ErrorInfo
import com.twilio.chat.Channels
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Holds the Channels instance shared by every call and keeps no other state.
 */
class ChannelsManager(
    private val channels: Channels
) {

    companion object {

        private const val TAG = "TwilioChannelsManager"
    }

    /**
     * Because withContext waits for its child coroutines, the returned Deferred has already
     * completed when this returns, so await only yields the channel or rethrows.
     */
    suspend fun createChannelAsync(name: String, friendlyName: String): Deferred<Channel> {

        Timber.d("Start creating channel with name $name")

        return withContext(Dispatchers.Default) {
            async {

                // The suspendCoroutine block is not a suspend function, so the builder is started
                // with launch on the enclosing async scope, and one of the two callbacks must
                // resume the continuation exactly once.
                return@async suspendCoroutine<Channel> { continuation ->

                    launch {
                        channels
                            .channelBuilder()
                            .withFriendlyName(friendlyName)
                            .withUniqueName(name)
                            .withType(Channel.ChannelType.PUBLIC)
                            .build(object : com.twilio.chat.CallbackListener<Channel>() {

                                override fun onSuccess(channel: Channel) {
                                    Timber.d("Created channel with name $name")
                                    continuation.resume(channel)
                                }

                                override fun onError(info: ErrorInfo) {
                                    super.onError(info)

                                    // Logs without a throwable, then wraps the error in
                                    // ChatException so awaiting callers receive it as an
                                    // exception.
                                    logError(
                                        TAG,
                                        "Can't create channel with name $info",
                                        null
                                    )

                                    continuation.resumeWithException(ChatException(info))
                                }
                            })
                    }
                }
            }
        }
    }

    /**
     * Only a lookup failure with the code checked below leads to creation, and any other error
     * becomes a ChatException. For example, a missing channel named lobby is created, then joined,
     * and the joined Channel is the result.
     */
    suspend fun getOrCreateChannelByNameAsync(name: String, friendlyName: String): Deferred<Channel> {

        Timber.d("Start fetching channel with name $name")

        return withContext(Dispatchers.Default) {
            async {

                return@async suspendCoroutine<Channel> { continuation ->

                    launch {
                        channels.getChannel(name, object : com.twilio.chat.CallbackListener<Channel>() {

                            override fun onSuccess(channel: Channel) {
                                Timber.d("Fetched channel with name $name")
                                continuation.resume(channel)
                            }

                            override fun onError(info: ErrorInfo) {
                                super.onError(info)

                                // Channel not found: create it, then join it
                                if (info.code == 50300) {

                                    // The callback is not a suspend context, so a separate scope,
                                    // not a child of this async, is opened to await creation and
                                    // joining.
                                    CoroutineScope(Dispatchers.Default).launch {

                                        logError(
                                            TAG,
                                            "Channel with name $name is not exist",
                                            null
                                        )

                                        try {

                                            createChannelAsync(name, friendlyName)
                                                .await()

                                            // Passes friendlyName as the join identity, so one
                                            // string serves as display name at creation and
                                            // identity at join.
                                            joinChannelAsync(name, friendlyName)
                                                .await()
                                                .let(continuation::resume)

                                        } catch (e: Exception) {
                                            // Any failure from creating or joining is logged with
                                            // its throwable and delivered to the waiting lookup.
                                            logError(TAG, "Can't fetch channel with name $e", e)
                                            continuation.resumeWithException(e)
                                        }
                                    }

                                } else {
                                    continuation.resumeWithException(ChatException(info))
                                }
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Runs JoinChannelAsync as the withContext block, handing it this manager, the name and
     * friendlyName as identity.
     */
    suspend fun joinChannelAsync(name: String, friendlyName: String): Deferred<Channel> {

        Timber.d("Start joining to channel with name $name")

        return withContext(
            Dispatchers.Default,
            JoinChannelAsync(
                channelsManager = this,
                channelName = name,
                myIdentity = friendlyName
            )
        )
    }

    suspend fun leaveChannelAsync(channel: Channel): Deferred<Boolean> {

        Timber.d("Start leaving channel with name ${channel.friendlyName}")

        return withContext(Dispatchers.Default, LeaveChannelAsync(channel))
    }
}
