/*
 * Supplies one LotDetailsFragment per lot to a pager, built from the id of the lot at each
 * position.
 */
package app.lotdetails.item

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.lotdetails.LotDetailsFragment
import com.rendarel.android.data.models.local.Lot

class LotPagerAdapter(
    fragmentManager: FragmentManager
) : FragmentStatePagerAdapter(fragmentManager) {

    private var lots = listOf<Lot>()
    override fun getItem(position: Int): Fragment {
        // Indexing throws outside 0 until getCount().
        return LotDetailsFragment.Companion.newInstance(this@LotPagerAdapter.lots[position].id)
    }

    fun getLot(position: Int): Lot? {
        // Returns null for an out-of-range position instead of throwing.
        return this.lots.getOrNull(position)
    }

    fun setLots(lots: List<Lot>) {
        this.lots = lots
        // Notifying makes the pager read getCount() again.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return this.lots.size
    }
}
