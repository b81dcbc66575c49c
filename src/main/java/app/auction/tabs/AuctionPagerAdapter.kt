/*
 * Supplies ViewPager pages for the auction tabs, one per CategoryItem, and picks the fragment
 * class from the category type. setCategories replaces the list and calls the overridden
 * notifyDataSetChanged. That method recomputes the livestream index before the pager refreshes, so
 * destroyItem can skip that page. pauseLivestream and resumeLivestream act on the livestream
 * fragment last built by createFragment.
 */
package app.auction.tabs

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.auction.category.CategoryFragment
import app.auction.category.DashboardFragment
import app.auction.category.ExtendedBiddingFragment
import app.auction.category.FavoritesFragment
import app.auction.category.LiveStreamFragment
import app.auction.category.LotListFragment
import app.state2.CategoryItem
import app.state2.CategoryType

class AuctionPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

    private var livestreamFragment: LiveStreamFragment? = null
    var livestreamPosition: Int? = null
        private set
    private var categories: List<CategoryItem> = emptyList()
    private val fragmentCache = mutableMapOf<CategoryItem, Fragment>()

    override fun getItem(position: Int): Fragment {
        // Throws when position is outside 0 until getCount().
        val item = categories[position]
        var fragment = fragmentCache[item]
        if (fragment == null) {
            fragment = createFragment(item)
            fragmentCache[item] = fragment
        }
        return createFragment(item)
    }

    /**
     * Unlike the other lookups, an out-of-range position gives -1 instead of throwing.
     */
    fun getCategoryIdAt(position: Int) = categories.getOrNull(position)?.categoryId ?: -1

    override fun getCount() = categories.size

    override fun getPageTitle(position: Int) = categories[position].title

    // The livestream page is never destroyed so its connection survives paging
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        if (livestreamPosition == null || position != livestreamPosition) {
            super.destroyItem(container, position, obj)
        }
    }

    private fun createFragment(item: CategoryItem): Fragment {
        // A null type throws here. Only LOTS pages get the category id; the other types build
        // fragments with no arguments.
        return when (item.type!!) {
            CategoryType.DASHBOARD -> DashboardFragment()
            CategoryType.FAVORITES -> FavoritesFragment()
            CategoryType.LOTS -> CategoryFragment.newInstance(item.categoryId)
            CategoryType.EXTENDED -> ExtendedBiddingFragment()
            CategoryType.NO_BIDS -> LotListFragment()
            // Kept so pause and resume can reach the stream connection.
            CategoryType.LIVESTREAM -> LiveStreamFragment().also {
                livestreamFragment = it
            }
        }
    }

    fun setCategories(categories: List<CategoryItem>) {
        this.categories = categories
        notifyDataSetChanged()
    }

    override fun notifyDataSetChanged() {
        livestreamPosition = null
        // Keeps the last LIVESTREAM index. For example, types [DASHBOARD, LIVESTREAM, LOTS] give
        // 1, and a list with no livestream gives null.
        categories.forEachIndexed { i, item ->
            if (item.type == CategoryType.LIVESTREAM) {
                livestreamPosition = i
            }
        }
        // Runs after the index is updated, so destroyItem sees the new position while the pager
        // refreshes.
        super.notifyDataSetChanged()
    }

    fun pauseLivestream() {
        // Does nothing until a livestream fragment has been created.
        livestreamFragment?.stopStreamConnection()
    }

    fun resumeLivestream() {
        livestreamFragment?.startStreamConnection()
    }
}
