/*
 * Holds two click setters, one taking a View.OnClickListener and one wrapping a lambda in
 * ViewClickAdapter; each other function in the file forwards to one of them. Passing a null
 * listener clears the view's click listener. setOnSafeClick adds a one-second guard against
 * repeated taps on top of the lambda form.
 */
package app.ui.dialog.click

import android.os.SystemClock
import android.view.View
import app.ui.click.ViewClickAdapter

/** The click helpers in one place: each sets the view's click listener. */
object ClickBinder {

    @JvmStatic
    fun bind(view: View, listener: View.OnClickListener?) = view.setOnClickListener(listener)

    @JvmSynthetic
    fun bind(view: View, action: (View) -> Unit) = view.setOnClickListener(ViewClickAdapter(action))

    @JvmStatic
    fun bindListener(view: View, listener: View.OnClickListener?) = bind(view, listener)

    @JvmStatic
    fun bindClick(view: View, listener: View.OnClickListener?) = bind(view, listener)

    @JvmStatic
    fun setClickListener(view: View, listener: View.OnClickListener?) = bind(view, listener)

    fun setOnClick(view: View, listener: View.OnClickListener?) = bind(view, listener)

    fun setOnClick(view: View, action: (View) -> Unit) = bind(view, action)

    fun onClick(view: View, action: (View) -> Unit) = bind(view, action)

    fun bindAction(view: View, action: (View) -> Unit) = bind(view, action)

    /**
     * A member extension, callable only with ClickBinder as receiver in scope.
     */
    fun View.setOnClickAction(action: (View) -> Unit) = bind(this, action)
}

fun View.bind(listener: View.OnClickListener?) = ClickBinder.bind(this, listener)

infix fun View.bind(action: (View) -> Unit) = ClickBinder.bind(this, action)

fun View.bindClick(listener: View.OnClickListener?) = ClickBinder.bind(this, listener)

fun View.bindClick(action: (View) -> Unit) = ClickBinder.bind(this, action)

/**
 * The View.bindClick extension above compiles to the same JVM signature, so this top-level form
 * needs its own JVM name.
 */
@JvmName("bindClickOn")
fun bindClick(view: View, listener: View.OnClickListener?) = ClickBinder.bind(view, listener)

@JvmName("bindClickOn")
fun bindClick(view: View, action: (View) -> Unit) = ClickBinder.bind(view, action)

fun View.bindClickAction(action: (View) -> Unit) = ClickBinder.bind(this, action)

fun View.bindClickListener(listener: View.OnClickListener?) = ClickBinder.bind(this, listener)

infix fun View.click(listener: View.OnClickListener?) = ClickBinder.bind(this, listener)

infix fun View.click(action: (View) -> Unit) = ClickBinder.bind(this, action)

/**
 * The infix View.click extension compiles to the same JVM signature, hence the separate JVM name.
 */
@JvmName("clickOn")
fun click(view: View, listener: View.OnClickListener?) = ClickBinder.bind(view, listener)

fun View.setOnClick(listener: View.OnClickListener?) = ClickBinder.bind(this, listener)

fun View.setOnClick(action: (View) -> Unit) = ClickBinder.bind(this, action)

fun View.clickBinding(action: (View) -> Unit) = ClickBinder.bind(this, action)

/** Like [bind], but a click within [SAFE_CLICK_INTERVAL_MS] of the last handled one is ignored (double taps). */
fun View.setOnSafeClick(action: (View) -> Unit) {
    // Captured by the listener, so each call of setOnSafeClick keeps its own time; starting at 0
    // lets the first click through.
    var lastClickTime = 0L
    ClickBinder.bind(this) { view ->
        val now = SystemClock.elapsedRealtime()
        // Clicks at 5000 and 5600 ms: the second is ignored; one at 6000 passes, since 6000 - 5000
        // = 1000.
        if (now - lastClickTime >= SAFE_CLICK_INTERVAL_MS) {
            // Only handled clicks move the time, so ignored taps do not extend the wait.
            lastClickTime = now
            action(view)
        }
    }
}

private const val SAFE_CLICK_INTERVAL_MS = 1000L
