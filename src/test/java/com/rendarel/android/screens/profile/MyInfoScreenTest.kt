package com.rendarel.android.screens.profile

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import app.state2.ProfileState
import app.util.SessionPrefs
import com.rendarel.android.redux.store.MainStore
import com.rendarel.android.data.UserRepository
import com.rendarel.android.data.network.api_services.UserApi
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
class MyInfoScreenTest : ProfileScreens() {

    @Test
    fun aBadEmailIsRefusedOnTheFieldAndAGoodOneIsSaved() {
        // the page is ready once it shows the user's info (it fills in after the countries load)
        val activity = openFromDrawer(R.id.menuItemProfile) { it.findViewById<EditText>(R.id.emailInput)?.text.toString() == "jordan.avery@mail.example" }
        val email = activity.findViewById<EditText>(R.id.emailInput)!!
        val save = activity.findViewById<View>(R.id.saveButton)!!
        val store = resolveIn<MainStore>("main")
        // the store reduces on its own thread: Save is tapped once it holds the typed email, as after a user's typing
        val type = { text: String -> email.setText(text); settle { store.currentState.profileState.submitCandidates[UserApi.UserParam.EMAIL] == text } }
        type("jordan.avery@")
        save.performClick()
        settle()
        assertEquals(activity.getString(R.string.invalid_email), email.error?.toString())

        type("j.avery@mail.example")
        save.performClick()
        settle { store.currentState.profileState.updateUserStatus is ProfileState.UserUpdateStatus.Success }
        assertNull(email.error)
        assertEquals("j.avery@mail.example", runBlocking { resolveIn<UserRepository>("main").getUser() }.data!!.email)
        activity.findViewById<TabLayout>(R.id.profileTabs)!!.getTabAt(2)!!.view.performClick()
        settle { activity.findViewById<View>(R.id.address_autocomplete_tv) != null }
        assertEquals(activity.getString(R.string.hint_address), activity.findViewById<EditText>(R.id.address_autocomplete_tv)!!.hint.toString())
    }
}
