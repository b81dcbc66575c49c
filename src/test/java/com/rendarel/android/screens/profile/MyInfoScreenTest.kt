package com.rendarel.android.screens.profile

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.state2.ProfileState
import app.util.SessionPrefs
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.data.UserRepository
import com.rendarel.android.geneticssale.R
import com.rendarel.android.loginBySmsCode
import com.rendarel.android.resetApp
import com.rendarel.android.resolveIn
import com.rendarel.android.screens.main.MainActivity
import com.rendarel.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The profile's My info page for the seed's bidder, opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
class MyInfoScreenTest {

    private lateinit var server: StubServer

    @Before
    fun signIn() {
        server = StubServer.start(0)
        SessionPrefs.setDevServerEndpoint(server.url())
        SessionPrefs.setAuthorization(loginBySmsCode(server, "Jordan", "Avery", "2075550142", "jordan.avery@mail.example").token)
    }

    @After
    fun stop() {
        server.stop()
        resetApp()
    }

    /** Lets the screens settle: 3 s, or up to 10 s until [until] holds. */
    private fun settle(until: (() -> Boolean)? = null) =
        repeat(if (until == null) 30 else 100) { if (until?.invoke() != true) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }

    @Test
    fun aBadEmailIsRefusedOnTheFieldAndAGoodOneIsSaved() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        activity.findViewById<View>(R.id.menuItemProfile)!!.performClick()
        settle()
        val email = activity.findViewById<EditText>(R.id.emailInput)!!
        val save = activity.findViewById<View>(R.id.saveButton)!!
        email.setText("jordan.avery@")
        save.performClick()
        settle()
        assertEquals(activity.getString(R.string.invalid_email), email.error?.toString())

        email.setText("j.avery@mail.example")
        save.performClick()
        val store = resolveIn<MainStore>("main")
        settle { store.currentState.profileState.updateUserStatus is ProfileState.UserUpdateStatus.Success }
        assertNull(email.error)
        assertEquals("j.avery@mail.example", runBlocking { resolveIn<UserRepository>("main").getUser() }.data!!.email)
    }
}
