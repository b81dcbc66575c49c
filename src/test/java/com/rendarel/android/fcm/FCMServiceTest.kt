/*
 * Feeds data-only push messages straight into a messaging service built by Robolectric, then reads
 * what the shadowed notification manager recorded. Each test builds its own service, and resetApp
 * runs after every test.
 */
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

    /**
     * Builds a message with only a data payload: event type, text naming the lot, auction 1 and
     * the lot id. The lot id defaults to 101.
     */
    private fun push(type: String, itemId: String = "101") = RemoteMessage.Builder("app@fcm.example")
        .addData("eventType", type).addData("message", "News on lot $itemId")
        .addData("auctionId", "1").addData("itemId", itemId).build()

    @Test
    fun eachKindOfPushPostsItsNotification() {
        val service = Robolectric.setupService(FCMService::class.java)
        listOf("outbid", "winning", "purchase", "message").forEach { service.onMessageReceived(push(it)) }
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!
        val posted = shadowOf(manager).allNotifications
        // The channel ids are compared as an ordered list, so notifications must be posted in
        // dispatch order. The message type maps to the plural channel_messages.
        assertEquals(listOf("channel_outbid", "channel_winning", "channel_purchase", "channel_messages"), posted.map { it.channelId })
        // Each notification's channel must already exist on the manager, and its tap intent must
        // be immutable.
        assertTrue(posted.all { manager.getNotificationChannel(it.channelId) != null && it.contentIntent.isImmutable })
    }

    @Test
    fun eachLotsNotificationOpensItsOwnLot() {
        val service = Robolectric.setupService(FCMService::class.java)
        listOf("101", "102").forEach { service.onMessageReceived(push("outbid", it)) }
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)!!
        // Reads the lot id back from the intent saved in each notification's pending intent. An
        // absent extra gives 0, which fails the set comparison.
        val lots = shadowOf(manager).allNotifications.map { shadowOf(it.contentIntent).savedIntent.getIntExtra("com.rendarel.android.screens.main.LOT_ID", 0) }
        // Compared as a set, so posting order does not matter but both lots must be there. Two
        // notifications that both carried 101 would give {101} and fail.
        assertEquals(setOf(101, 102), lots.toSet())
    }
}
