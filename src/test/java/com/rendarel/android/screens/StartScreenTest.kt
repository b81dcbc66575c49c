/*
 * Starts StartActivity with Robolectric under the real application class and checks both of its
 * paths. With no saved authorization, it shows the phone register button and terms, and a click
 * starts the register screen. With a saved token, it forwards to the main screen and finishes. The
 * app is reset after each test.
 */
package com.rendarel.android.screens

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.rendarel.android.screens.activities.StartActivity
import com.rendarel.android.screens.activities.register.RegisterActivity
import com.rendarel.android.screens.main.MainActivity
import app.util.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import com.rendarel.android.resetApp
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The program starts from its launcher with the real Application and shows the start screen. */
@RunWith(RobolectricTestRunner::class)
class StartScreenTest {

    @After
    fun releaseApp() = resetApp()

    /**
     * Renders the view tree as indented text, two spaces per level, with each TextView's text in
     * quotes. Buttons are TextViews too, so a layout holding a button prints the layout's class,
     * then one level deeper the button's class and label. The result is only printed, never
     * asserted.
     */
    private fun describe(view: View, depth: Int = 0): String {
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        val line = "  ".repeat(depth) + view.javaClass.simpleName + text + "\n"
        return line + if (view is ViewGroup) (0 until view.childCount).joinToString("") { describe(view.getChildAt(it), depth + 1) } else ""
    }

    @Test
    fun launcherShowsTheStartScreenAndRegisterOpensSignIn() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertTrue(RuntimeEnvironment.getApplication() is BaseApp)
        println(describe(activity.window.decorView))

        val register = activity.findViewById<Button>(R.id.btn_register_with_phone)!!
        assertTrue(register.isShown)
        assertEquals(activity.getString(R.string.register_with_phone), register.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.tv_terms_and_conditions_genetics)!!.text.isNotEmpty())

        register.performClick()
        // Robolectric records started activities on the application shadow instead of launching
        // them, so the register click shows up as the next started intent.
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, next.component?.className)
    }

    @Test
    fun aSavedTokenForwardsToTheMainScreen() {
        // The token must be saved before the activity is built, because the forwarding is already
        // seen once setup returns.
        SessionPrefs.setAuthorization("saved-token")
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
