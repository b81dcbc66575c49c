package app.attrs

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import app.util.AnalyticsTracker
import com.google.android.gms.analytics.HitBuilders

/**
 * The plain base of the app's activities: a log tag, a theme colour for the status bar, the
 * screen title and a loading indicator over the content.
 */
abstract class BaseActivity : AppCompatActivity() {

    val logTag: String = javaClass.simpleName

    private var loadingView: View? = null

    /**
     * The status bar colour of this screen; by default the window's own, so nothing changes.
     */
    @ColorInt
    open fun getThemeColor(): Int = window.statusBarColor

    /** Whether the status bar needs dark icons over a light [getThemeColor]. */
    open fun isLightStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowStyle()
    }

    /** Applies [getThemeColor] and [isLightStatusBar] to the status bar; call again after they change. */
    fun applyWindowStyle() {
        window.statusBarColor = getThemeColor()
        val decor = window.decorView
        decor.systemUiVisibility = if (isLightStatusBar()) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** Sends an analytics event built by the screen. */
    fun trackEvent(event: HitBuilders.EventBuilder) {
        AnalyticsTracker.tracker.send(event.build())
    }

    /** True while the loading indicator of [showLoading] is shown. */
    val isBusy: Boolean
        get() = loadingView?.visibility == View.VISIBLE

    fun setScreenTitle(title: String, subtitle: String?) {
        setTitle(title)
        supportActionBar?.subtitle = subtitle
    }

    /**
     * Shows a progress indicator over the content, which also takes the touches meant for it.
     */
    open fun showLoading() {
        val view = loadingView ?: FrameLayout(this).apply {
            isClickable = true
            addView(ProgressBar(this@BaseActivity), FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }.also {
            loadingView = it
            findViewById<ViewGroup>(android.R.id.content)?.addView(it, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        view.bringToFront()
        view.visibility = View.VISIBLE
    }

    open fun hideLoading() {
        loadingView?.visibility = View.GONE
    }
}
