/*
 * Drives a ViewPager2 of tutorial pages. It creates one image or video fragment per item and, on
 * each selection, reports title, body, page action and back or skip button to a PagerListener.
 * Fragments are tracked by position, so that 100 ms after a page change the selected one is told
 * it is shown and the rest are hidden. Nothing here registers pageChangeCallback on a pager, so
 * the owner has to do that.
 */
package app.tutorial.adapter

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.tutorial.page.TutorialPageFragment
import com.rendarel.android.data.models.local.TutorialItem

class TutorialPagerAdapter(private val items: List<TutorialItem>, activity: FragmentActivity, private val listener: PagerListener) : FragmentStateAdapter(activity) {

    val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            pendingPage = selectedPage
            selectedPage = position
            val item = items[position]
            showPageInfo(item.title, item.body, position)
            onPageChanged(position)
            // Example with three non-advanced items: position 0 gives
            // GET_STARTED_ADVANCED_TUTORIAL when the listener has an advanced tutorial, or
            // QUIT_GET_STARTED otherwise. Position 1 gives QUIT_NEXT and position 2 gives
            // END_ADVANCED_TUTORIAL. A single item matches the position 0 branch first and gets
            // NONE.
            if (position == 0) {
                if (item.isAdvanced) {
                    listener.setAction(PageAction.QUIT_GET_STARTED)
                } else {
                    if (items.size == 1) {
                        listener.setAction(PageAction.NONE)
                    } else if (listener.hasAdvancedTutorial()) {
                        listener.setAction(PageAction.GET_STARTED_ADVANCED_TUTORIAL)
                    } else {
                        listener.setAction(PageAction.QUIT_GET_STARTED)
                    }
                }
            } else if (position == items.lastIndex) {
                if (item.isAdvanced) {
                    listener.setAction(PageAction.QUIT)
                } else {
                    listener.setAction(PageAction.END_ADVANCED_TUTORIAL)
                }
            } else {
                listener.setAction(PageAction.QUIT_NEXT)
            }
            // Advanced items leave the buttons alone. Otherwise page 1 shows back and every other
            // page shows skip.
            if (!item.isAdvanced) {
                if (position == 1) {
                    listener.showBackButton()
                } else {
                    listener.showSkipButton()
                }
            }
        }
    }

    companion object {
        /**
         * These are shared by every adapter instance, not held per adapter.
         */
        var selectedPage: Int = -1
        var pendingPage: Int = -1
    }

    /**
     * Live page fragments keyed by position. createFragment fills the map and onPageRemoved
     * empties it.
     */
    private val fragments = HashMap<Int, TutorialPageFragment>()
    private val onPageRemoved: (Int) -> Unit = {
        fragments.remove(it)
    }
    /**
     * Fragments receive this as onVisible. When one page falls back to its play overlay, every
     * other tracked page is marked to rebuild its player when next shown.
     */
    private val onPageHidden: (Int) -> Unit = { index ->
        fragments.filterKeys { it != index }.forEach { it.value.markVideoPending() }
    }

    // Runs before lastPosition gets its initial value below
    init {
        val item = items[0]
        // A single item reports a page count of 0. An empty list throws on items[0].
        if (items.size == 1) {
            listener.setPageCount(0)

        } else {
            listener.setPageCount(items.size)
        }
        showPageInfo(item.title, item.body, 0)
    }

    /**
     * This initializer runs after init, so the 0 written there is reset to -1, and the first
     * onPageSelected(0) reports page info again.
     */
    private var lastPosition = -1

    private var lastScrollPosition = -1

    fun onPageChanged(position: Int) {
        // Only a real change of position schedules work. After 100 ms on the calling thread's
        // looper, each tracked fragment is shown or hidden depending on whether its key matches.
        if (position != lastScrollPosition) {
            Handler().postDelayed({
                fragments.forEach {
                    if (it.key == position) {
                        it.value.onPageShown()
                    } else {
                        it.value.onPageHidden()
                    }
                }
            }, 100)
        }
        lastScrollPosition = position
    }

    fun showPageInfo(title: String?, body: String?, position: Int) {
        if (position != lastPosition) {
            listener.setPageInfo(title, body, position)
        }
        lastPosition = position
    }

    override fun createFragment(position: Int): Fragment {
        val item = items[position]
        // An image resource takes precedence over a video link. A new fragment for the same
        // position replaces the earlier map entry.
        val fragment = if (item.imageRes != null) {
            TutorialPageFragment.newInstance(item.imageRes, onDestroy = onPageRemoved, onVisible = onPageHidden, position = position)
        } else {
            TutorialPageFragment.newInstance(videoLink = item.videoLink, onDestroy = onPageRemoved, onVisible = onPageHidden, position = position)
        }
        fragments[position] = fragment
        return fragment
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface PagerListener {
        fun setAction(pageAction: PageAction)
        fun setPageInfo(title: String?, body: String?, position: Int)
        fun setPageCount(count: Int)
        fun hasAdvancedTutorial(): Boolean
        fun showSkipButton()
        fun showBackButton()
    }

    enum class PageAction {
        QUIT_GET_STARTED,
        QUIT_NEXT,
        QUIT,
        END_ADVANCED_TUTORIAL,
        GET_STARTED_ADVANCED_TUTORIAL,
        NONE
    }
}
