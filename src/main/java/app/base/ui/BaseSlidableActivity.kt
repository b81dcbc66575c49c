/*
 * Base for activities that a Slidr slide gesture anchored at the top can dismiss, and that open
 * with a slide-in-from-bottom transition in a fullscreen window. onCreate sets the transition and
 * fullscreen before super. onPostCreate attaches the slide panel once the subclass layout exists.
 * lockPanel and unlockPanel do nothing when no panel was attached.
 */
package app.base.ui

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import app.attrs.BaseActivity
import app.util.AppUtils
import com.r0adkll.slidr.Slidr
import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrInterface
import com.r0adkll.slidr.model.SlidrListener
import com.r0adkll.slidr.model.SlidrPosition
import com.rendarel.android.geneticssale.R

abstract class BaseSlidableActivity : BaseActivity() {

    open val isSlidable: Boolean = true

    open val slidrListener: SlidrListener? = null
    private var slidingPanel: SlidrInterface? = null

    private fun buildSlidrConfig(): SlidrConfig =
            SlidrConfig.Builder()
                    .position(SlidrPosition.TOP)
                    .sensitivity(1f)
                    .primaryColor(
                            getThemeColor()
                    )
                    .scrimStartAlpha(0.9f)
                    .listener(slidrListener)
                    .build()

    protected fun setupSlidable() {
        slidingPanel = Slidr.attach(this, buildSlidrConfig())

        // Throws if the layout has no view with id slidable_panel, so every slidable subclass
        // layout needs one.
        val slidablePanelView = findViewById<View>(R.id.slidable_panel)!!

        // Returning false cancels this first draw, and the panel then fades in from transparent
        // over 200 ms; the listener removes itself, so this runs once.
        slidablePanelView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                slidablePanelView.alpha = 0f
                slidablePanelView.animate()
                        .setDuration(200L)
                        .alpha(1f)
                        .start()

                slidablePanelView.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    fun lockPanel() = slidingPanel?.lock()
    fun unlockPanel() = slidingPanel?.unlock()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the window is fullscreen before any content is set.
        overridePendingTransition(R.anim.slide_in_from_bottom, 0)
        AppUtils.makeFullscreen(window)

        super.onCreate(savedInstanceState)
    }

    /**
     * The panel is looked up once the subclass has set its layout (BaseViewModelActivity does so
     * after super.onCreate), so the slide setup waits until onCreate has finished.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        if (isSlidable) {
            setupSlidable()
        }
    }
}
