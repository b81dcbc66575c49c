package com.rendarel.android.screens.tickets

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R
import com.rendarel.android.redux.OpenAuctionTest
import com.rendarel.android.redux.actions.NavigationAction
import com.rendarel.android.screens.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The seed's bidder has auction 1 open (OpenAuctionTest); the tickets and check-in screens are driven through their views. */
abstract class AuctionScreenTest : OpenAuctionTest() {

    override val activity: MainActivity get() = BaseApp.ctx.activityWatcher.findActivity(MainActivity::class.java)!!

    /** Waits (bounded) until [done] holds for the screen, and returns whether it did. */
    protected fun until(done: () -> Boolean): Boolean {
        repeat(150) {
            if (done()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return done()
    }

    protected fun shown(root: View, id: Int): List<View> = mutableListOf<View>().also { out -> walk(root) { if (it.id == id && it.isShown) out.add(it) } }

    protected fun texts(root: View, id: Int): List<String> = shown(root, id).map { (it as TextView).text.toString() }

    protected fun click(root: View, id: Int) {
        check(until { shown(root, id).isNotEmpty() }) { "no ${root.resources.getResourceEntryName(id)} on the screen" }
        shown(root, id).first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The decor of the dialog (sheet) that shows [id], once one does. */
    protected fun dialogWith(id: Int): View {
        check(until { ShadowDialog.getShownDialogs().any { d -> d.isShowing && shown(d.window!!.decorView, id).isNotEmpty() } }) { "no dialog shows ${activity.resources.getResourceEntryName(id)}" }
        return ShadowDialog.getShownDialogs().last { d -> d.isShowing && shown(d.window!!.decorView, id).isNotEmpty() }.window!!.decorView
    }

    /** Admin tools > Check in, the guest searched by [search] and opened: the guest details' root. */
    protected fun openGuest(search: String, name: String): View {
        val root = searchGuests(search, name)
        shown(root, R.id.guestName).single().let { it.parent as View }.performClick()
        return root
    }

    /** Admin tools > Check in, the list searched by [search] until it shows only [name]: the screen's root. */
    protected fun searchGuests(search: String, name: String): View {
        store.dispatch(NavigationAction.AdminTools())
        click(dialogWith(R.id.checkInButton), R.id.checkInButton)
        val root = activity.window.decorView
        assertTrue(screenText(root), until { shown(root, R.id.guestName).isNotEmpty() })
        (shown(root, R.id.etSearch).single() as EditText).setText(search)
        assertTrue(screenText(root), until { texts(root, R.id.guestName) == listOf(name) })
        return root
    }

    protected fun screenText(root: View): String = mutableListOf<String>().also { out -> walk(root) { if (it is TextView && it.isShown) out.add(it.text.toString()) } }.toString()

    private fun walk(view: View, each: (View) -> Unit) {
        each(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), each)
    }
}
