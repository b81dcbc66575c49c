package com.rendarel.android.fcm

import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.rendarel.android.resetApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages handed to the FCM service post their notifications on their channels. */
@RunWith(RobolectricTestRunner::class)
class FCMServiceTest {

    @After
    fun stop() = resetApp()

    private fun push(type: String) = RemoteMessage.Builder("app@fcm.example")
        .addData("eventType", type).addData("message", "News on lot 101")
        .addData("auctionId", "1").addData("itemId", "101").build()

    @Test
    fun eachKindOfPushPostsItsNotification() {
        val service = Robolectric.setupService(FCMService::class.java)
        listOf("outbid", "winning", "purchase", "message").forEach { service.onMessageReceived(push(it)) }
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!
        val posted = shadowOf(manager).allNotifications
        assertEquals(listOf("channel_outbid", "channel_winning", "channel_purchase", "channel_messages"), posted.map { it.channelId })
        assertTrue(posted.all { manager.getNotificationChannel(it.channelId) != null && it.contentIntent.isImmutable })
    }
}
