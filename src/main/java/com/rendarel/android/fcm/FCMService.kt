/*
 * Receives Firebase push messages, picks one of four notification-content types by the eventType
 * data key, and posts it through NotificationHelper. onMessageReceived is the entry point: it
 * skips messages with an empty data map, calls parseNotification, and posts only non-null results.
 * The companion exposes the instance-id token as a Deferred for callers outside the service.
 */
package com.rendarel.android.fcm

import androidx.core.app.NotificationManagerCompat
import app.util.NotificationHelper
import app.util.NotificationHelper.NotificationContent.LayoutNotificationContent.OutbidNotificationContent
import app.util.NotificationHelper.NotificationContent.LayoutNotificationContent.MessageNotificationContent
import app.util.NotificationHelper.NotificationContent.LayoutNotificationContent.PurchaseNotificationContent
import app.util.NotificationHelper.NotificationContent.LayoutNotificationContent.WinningNotificationContent
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class FCMService : FirebaseMessagingService() {

    companion object {

        /**
         * Starts the Firebase instance-id request from the main dispatcher and bridges its
         * listener callbacks into a coroutine; because withContext waits for its async child, the
         * returned Deferred has already completed or failed when this returns.
         */
        suspend fun getTokenAsync(): Deferred<String> =
            withContext(Dispatchers.Main) {
                async {
                    suspendCoroutine<String> {
                        val task = FirebaseInstanceId.getInstance().instanceId

                        // The failure listener makes awaiters rethrow the task's exception, and
                        // the success listener yields the token string.
                        task.addOnFailureListener { ex -> it.resumeWithException(ex) }
                        task.addOnSuccessListener { token -> it.resume(token.token) }
                    }
                }
            }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Messages without a data payload never produce a notification.
        if (remoteMessage.data.isNotEmpty()) {
            val notificationContent = parseNotification(remoteMessage)

            if (notificationContent != null) {
                NotificationHelper.apply {
                    NotificationManagerCompat.from(this@FCMService)
                        .notify(nextId(), buildNotification(notificationContent))
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }

    /**
     * Returns null when eventType is absent or is not message, outbid, purchase or winning;
     * missing fields fall back to defaults instead of failing.
     */
    fun parseNotification(remoteMessage: RemoteMessage): NotificationHelper.NotificationContent? {
        val eventType = remoteMessage.data["eventType"]

        var notificationContent: NotificationHelper.NotificationContent? = null

        if (eventType != null) {

            val msg: String = remoteMessage.data["message"] ?: ""

            // A missing key makes !! throw and a non-numeric value makes toInt throw; both are
            // caught, so "abc" or no auctionId gives 0.
            val auctionId: Int = try {
                remoteMessage.data["auctionId"]!!.toInt()
            } catch (ex: Exception) {
                0
            }

            val itemId: Int = try {
                remoteMessage.data["itemId"]!!.toInt()
            } catch (ex: Exception) {
                0
            }

            val auctionImageUrl: String = remoteMessage.data["auctionImageUrl"] ?: ""
            val itemImageUrl: String = remoteMessage.data["itemImageUrl"] ?: ""

            // Message events use the auction image and carry no lot id; the other three pass
            // itemId as lotId and use the item image.
            when (eventType) {
                "message" -> notificationContent = MessageNotificationContent(
                    message = msg,
                    auctionId = auctionId,
                    rawImageUrl = auctionImageUrl
                )
                "outbid" -> notificationContent = OutbidNotificationContent(
                    message = msg,
                    auctionId = auctionId,
                    lotId = itemId,
                    rawImageUrl = itemImageUrl
                )
                "purchase" -> notificationContent = PurchaseNotificationContent(
                    message = msg,
                    auctionId = auctionId,
                    lotId = itemId,
                    rawImageUrl = itemImageUrl
                )
                "winning" -> notificationContent = WinningNotificationContent(
                    message = msg,
                    auctionId = auctionId,
                    lotId = itemId,
                    rawImageUrl = itemImageUrl
                )
            }
        }
        return notificationContent
    }

}
