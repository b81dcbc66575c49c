package app.base.ui

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.LayoutRes
import app.attrs.BaseActivity
import app.main.core.tools.makeFullscreen
import com.rendarel.android.geneticssale.R

abstract class BaseSlidableActivity : BaseActivity() {

    /**
     * Read in onCreate after construction, so a subclass override is already in effect.
     */
    open val isSlidable: Boolean = true

    open val slidrListener: g.q.a.c.c_2? = null
    private var slidingPanel: g.q.a.c.b? = null

    @LayoutRes
    abstract fun getPanelLayoutId(): Int

    private fun buildSlidrConfig(): g.q.a.c.a =
            g.q.a.c.a.b()
                    .c(g.q.a.c.d_2.TOP)
                    .d(1f)
                    .f(
                            getPanelLayoutId()
                    )
                    .e(0.9f)
                    .b(slidrListener)
                    .a()

    protected fun setupSlidable() {
        slidingPanel = g.q.a.b.a(this, buildSlidrConfig())

        val slidablePanelView = findViewById<View>(R.id.slidable_panel)

        // Runs once before the first draw, when the panel is laid out.
        slidablePanelView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Starts invisible and fades to full opacity over 200 ms.
                slidablePanelView.alpha = 0f
                slidablePanelView.animate()
                        .setDuration(200L)
                        .alpha(1f)
                        .start()

                slidablePanelView.viewTreeObserver.removeOnPreDrawListener(this)
                // False cancels this frame, so the panel is never drawn at full opacity before the
                // fade.
                return false
            }
        })
    }

    /**
     * Does nothing and returns null when setupSlidable has not run.
     */
    fun lockPanel() = slidingPanel?.lock()
    fun unlockPanel() = slidingPanel?.unlock()

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The transition and fullscreen window are set before super.onCreate, while the window is
        // still being configured.
        overridePendingTransition(R.anim.slide_in_from_bottom, 0)
        window.makeFullscreen()

        super.onCreate(savedInstanceState)

        if (isSlidable) {
            setupSlidable()
        }
    }
}
