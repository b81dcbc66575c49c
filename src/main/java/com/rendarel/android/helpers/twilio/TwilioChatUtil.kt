/*
 * Wraps a Twilio ChatClient so callers can create it and set the current user's member attributes
 * on a channel through suspend functions that return Deferred results. Each function runs an async
 * block on the IO dispatcher and turns the SDK callbacks into a result through suspendCoroutine.
 * initializeAsync must succeed first, because it stores the client, the ChannelsManager and the
 * Succeeded status. initializeMemberAttributes reads that shared state and resolves to false until
 * it is set.
 */
package com.rendarel.android.helpers.twilio

import app.chat.errors.ChatErrorException
import app.twilio.channel.ChannelsManager
import app.util.ErrorLogger
import app.util.SessionPrefs
import com.rendarel.android.helpers.ActivityWatcher
import com.twilio.chat.Attributes
import com.twilio.chat.CallbackListener
import com.twilio.chat.Channel
import com.twilio.chat.ChatClient
import com.twilio.chat.ErrorInfo
import com.twilio.chat.StatusListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class TwilioChatUtil(private val activityWatcher: ActivityWatcher) {
    /**
     * This is assigned only in the onSuccess callback of initializeAsync.
     * initializeMemberAttributes therefore checks isInitialized before reading it, since reading
     * an unset lateinit throws.
     */
    private lateinit var client: ChatClient
    var channels: ChannelsManager? = null
        private set
    private val region: String = "us1"
    /**
     * Starts as NotStarted. The ChatClient.create callbacks replace it with Succeeded or Failed,
     * and initializeMemberAttributes only writes attributes while it is Succeeded.
     */
    var initializationStatus: InitializationStatus = InitializationStatus.NotStarted
        private set

    /**
     * Completes with Succeeded once the client exists. It completes exceptionally with
     * ChatErrorException on a Twilio error, or with RuntimeException when no top activity is
     * available. The failure surfaces when the caller awaits the Deferred.
     */
    suspend fun initializeAsync(token: String, fcmToken: String?): Deferred<InitializationStatus.Succeeded> {
        return withContext(Dispatchers.IO) {
            return@withContext async {
                // The continuation `it` is resumed exactly once by whichever branch or callback
                // finishes. The inner launch lets the SDK call run as a child of the async scope.
                suspendCoroutine<InitializationStatus.Succeeded> {
                    launch {
                        // A null topActivity leaves no Context to create the client from, so the
                        // else branch fails the Deferred instead.
                        val activity = activityWatcher.topActivity
                        if (activity != null) {
                            val properties: ChatClient.Properties = ChatClient.Properties.Builder()
                                .setRegion(region)
                                .createProperties()
                            ChatClient.create(activity.applicationContext, token, properties, object :
                                CallbackListener<ChatClient>() {
                                override fun onSuccess(client: ChatClient) {
                                    // The fields and status are set before resume, so a caller
                                    // that awaits the result already finds client, channels and
                                    // initializationStatus filled in.
                                    this@TwilioChatUtil.client = client
                                    channels = ChannelsManager(client.channels)
                                    // The outcome of the token registration is not awaited. A
                                    // registration error is only logged and does not stop
                                    // initialization from succeeding.
                                    registerFcmToken(client, fcmToken)
                                    val status = InitializationStatus.Succeeded(client)
                                    initializationStatus = status
                                    it.resume(status)
                                }

                                override fun onError(errorInfo: ErrorInfo?) {
                                    super.onError(errorInfo)
                                    initializationStatus = InitializationStatus.Failed(errorInfo)
                                    it.resumeWithException(ChatErrorException(errorInfo))
                                }
                            })
                        } else {
                            it.resumeWithException(
                                RuntimeException(
                                    "Activity not found for creating chat client instance"
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves to true when the stored attributes already match or setAttributes succeeds. It
     * resolves to false when the client is unset, the status is not Succeeded, or the SDK reports
     * an error, so failures arrive as a value rather than an exception.
     */
    suspend fun initializeMemberAttributes(channel: Channel, paddleNumber: String): Deferred<Boolean> {
        return withContext(Dispatchers.IO) {
            return@withContext async {
                suspendCoroutine {
                    launch {
                        if (!this@TwilioChatUtil::client.isInitialized) {
                            it.resume(false)
                            return@launch
                        }
                        val member = channel.members.getMember(client.myIdentity)
                        val userName = SessionPrefs.getUser().fullName
                        val alias = SessionPrefs.getUser().alias

                        // Any exception while reading the JSON counts as "not added", and the
                        // attributes are then written again. For example, if the stored
                        // paddleNumber is "7" and the call passes "12", the comparison is false
                        // and the member is updated.
                        val isAlreadyAdded = try {
                            member.attributes.jsonObject?.getString("fullName") == userName
                                    && member.attributes.jsonObject?.getString("paddleNumber") == paddleNumber
                                    && member.attributes.jsonObject?.getString("alias") == alias
                        } catch (exception: Exception) {
                            false
                        }

                        when {
                            isAlreadyAdded -> {
                                val message = "initilizeMemberAttributes: attributes for channel ${channel.friendlyName} was added previously"
                                it.resume(true)
                            }

                            initializationStatus is InitializationStatus.Succeeded -> {
                                val message = "initilizeMemberAttributes: start settings own attributes for channel ${channel.friendlyName}"

                                // When the alias is empty the alias key is left out of the map, so
                                // only fullName and paddleNumber are written.
                                val map = if (alias.isEmpty()) {
                                    mapOf("fullName" to userName, "paddleNumber" to paddleNumber)
                                } else mapOf("fullName" to userName, "paddleNumber" to paddleNumber, "alias" to alias)

                                member.setAttributes(
                                    Attributes(JSONObject(map)),
                                    object : StatusListener() {
                                        override fun onError(errorInfo: ErrorInfo?) {
                                            super.onError(errorInfo)
                                            val message = "initilizeMemberAttributes: can't set own attributes for channel ${channel.friendlyName}. ${errorInfo?.message}"
                                            // An SDK error resumes with false and does not throw,
                                            // unlike the error path in initializeAsync.
                                            it.resume(false)
                                        }

                                        override fun onSuccess() {
                                            val message = "initilizeMemberAttributes: successfully set own attributes for channel ${channel.friendlyName}"

                                            it.resume(true)
                                        }
                                    })

                            }
                            else -> it.resume(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * A null token skips push registration entirely.
     */
    private fun registerFcmToken(client: ChatClient, fcmToken: String?) {
        if (fcmToken == null) {
            return
        }

        client.registerFCMToken(ChatClient.FCMToken(fcmToken), object : StatusListener() {
            override fun onSuccess() {
                //do nothing
            }

            override fun onError(errorInfo: ErrorInfo?) {
                ErrorLogger.logError("TwilioChatClient", "Failed to register FCM token. $errorInfo", null);
            }
        })
    }

    companion object {
    }

    /**
     * Succeeded carries the created client. Failed carries the ErrorInfo from the callback, which
     * may be null.
     */
    sealed class InitializationStatus {
        object NotStarted : InitializationStatus()
        object Initializing : InitializationStatus()
        class Succeeded(val client: ChatClient) : InitializationStatus()
        class Failed(val error: ErrorInfo?) : InitializationStatus()
    }

}
