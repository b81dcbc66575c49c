package com.rendarel.android.screens.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.auction.main.AuctionDetailsFragment
import app.chat.message.MessageAdapter
import app.chat.tabs.ChatTabsFragment
import app.util.SessionPrefs
import com.rendarel.android.data.UserRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.redux.actions.IntroAction
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.time.Duration

/** The auction home's chat button opens the live chat, where the seed's bidder writes in the event channel. */
@RunWith(RobolectricTestRunner::class)
class LiveChatScreenTest {

    private lateinit var server: StubServer

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(50) { if (done()) return; Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
    }

    /** Lets the screen's own loads, joins and leaves finish, then waits for [done]. */
    private fun settleUntil(done: () -> Boolean) {
        repeat(20) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        waitFor(done)
    }

    private lateinit var activity: MainActivity
    private lateinit var store: MainStore

    /** Signs in, opens the auction home (Home in the menu) and its chat icon; waits for the chat to join the event channel. */
    private fun openChat() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
        // the sign-in screens keep the user, whose e-mail tells the user's own chat messages
        SessionPrefs.saveUser(runBlocking { resolveIn<UserRepository>("main").getUser() }.data!!.toNetworkUser())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        store = resolveIn<MainStore>("main")
        store.dispatch(IntroAction.Load(1))
        waitFor { activity.findViewById<View>(R.id.finishButton) != null }
        activity.findViewById<View>(R.id.finishButton)!!.performClick()
        settleUntil { store.currentState.mainState.lots.isNotEmpty() }
        activity.findViewById<View>(R.id.menuItemClose)!!.performClick() // Home: the auction home
        settleUntil { activity.findViewById<View>(R.id.report_icon) != null && store.currentState.chatState.joinedEventChannel != null }
        activity.findViewById<View>(R.id.report_icon)!!.performClick()
        // the auction home leaves both channels as it goes; the chat screen joins them again
        settleUntil { activity.getCurrentFragment() is ChatTabsFragment && store.currentState.chatState.joinedEventChannel != null }
    }

    @Test
    fun theChatBackIconReturnsToTheAuctionHome() {
        openChat()
        (activity.getCurrentFragment() as ChatTabsFragment).requireView().findViewById<View>(R.id.ivBack)!!.performClick()
        settleUntil { activity.getCurrentFragment() is AuctionDetailsFragment }
        assertTrue(activity.getCurrentFragment() is AuctionDetailsFragment)
    }

    @Test
    fun aTextSentInTheEventChatIsListedAsMine() {
        openChat()
        val page = (activity.getCurrentFragment() as ChatTabsFragment).childFragmentManager.findFragmentByTag("f0")!!.requireView()
        val field = page.findViewById<EditText>(R.id.messageContent)!!
        val text = "Hello, gala! " + System.nanoTime() // the in-memory chat keeps the channel for the whole run
        field.setText(text)
        val time = SystemClock.uptimeMillis()
        // a tap on the send icon at the field's end
        field.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, field.right - 1f, 1f, 0))
        val list = page.findViewById<RecyclerView>(R.id.messagesRecyclerView)!!
        val newest = { list.findViewHolderForAdapterPosition(0) }
        waitFor { (newest() as? MessageAdapter.MessageViewHolder.MyTextViewHolder)?.itemView?.findViewById<android.widget.TextView>(R.id.tvMessage)?.text == text && store.currentState.chatState.eventUnreadMessageState.qty == 0L }

        assertTrue(newest() is MessageAdapter.MessageViewHolder.MyTextViewHolder)
        assertEquals(text, newest()!!.itemView.findViewById<android.widget.TextView>(R.id.tvMessage)!!.text.toString())
        assertEquals("", field.text.toString())
        assertEquals(0L, store.currentState.chatState.eventUnreadMessageState.qty) // the viewed channel is read
    }

    @Test
    fun anOwnImageWhosePictureIsDeletedAfterSendingIsListedWithoutAPicture() {
        openChat()
        val page = (activity.getCurrentFragment() as ChatTabsFragment).childFragmentManager.findFragmentByTag("f0")!!.requireView()
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        page.findViewById<View>(R.id.attachImageButton)!!.performClick()
        // the gallery hands over a picture that is deleted as soon as it has been uploaded
        val picture = Uri.parse("content://gallery.example/pictures/7")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        var deleted = false
        shadowOf(activity.contentResolver).registerInputStreamSupplier(picture) {
            if (deleted) throw FileNotFoundException(picture.toString())
            deleted = Looper.myLooper() != Looper.getMainLooper() // the upload reads it off the main thread
            ByteArrayInputStream(png)
        }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(picture))
        page.findViewById<View>(R.id.sendImageButton)!!.performClick()
        val list = page.findViewById<RecyclerView>(R.id.messagesRecyclerView)!!
        waitFor { list.findViewHolderForAdapterPosition(0) is MessageAdapter.MessageViewHolder.MyImageViewHolder }

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(deleted)
        assertNull(row.findViewById<ImageView>(R.id.ivPicture)!!.drawable)
        assertFalse(row.findViewById<ImageView>(R.id.ivPicture)!!.hasOnClickListeners())
    }
}
