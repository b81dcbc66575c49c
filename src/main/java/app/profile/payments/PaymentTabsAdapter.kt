/*
 * Shows three pages in a ViewPager2 (my info, credit card and address) and labels the matching
 * TabLayout tabs. The companion's fixed tabs list is read by index in createFragment, getItemCount
 * and the title strategy, so each page and its title stay aligned. Every fragment made through
 * FragmentHolder goes into a companion-level set shared by all adapters, and attach adds the
 * host's existing child fragments to it. dispatchActivityResult forwards a result to the visible
 * fragments in that set.
 */
package app.profile.payments

import android.content.Intent
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.profile.payments.address.AddressFragment
import app.profile.payments.creditcard.CreditCardFragment
import app.user.myinfo.MyInfoFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.rendarel.android.app.BaseApp
import com.rendarel.android.geneticssale.R

class PaymentTabsAdapter constructor(hostFragment: Fragment) : FragmentStateAdapter(hostFragment) {

    enum class TabType constructor(
        val fragmentHolder: FragmentHolder<out Fragment>,
        @StringRes
        val titleRes: Int
    ) {
        MY_INFO(
            FragmentHolder(MyInfoFragment::class.java),
            R.string.my_info
        ),
        CREDIT_CARD(
            FragmentHolder(CreditCardFragment::class.java),
            R.string.credit_card
        ),
        ADDRESS(
            FragmentHolder(AddressFragment::class.java),
            R.string.address
        )
    }

    override fun createFragment(position: Int): Fragment {
        return tabs[position].fragmentHolder.createInstance()
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    /**
     * Reads the same tabs list as createFragment, so position 1 gives CREDIT_CARD and its
     * credit_card title, resolved from BaseApp.ctx.
     */
    object TabTitleConfigurer : TabLayoutMediator.TabConfigurationStrategy {
        override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
            val tabType = tabs[position]
            tab.setText(getString(tabType.titleRes))
        }
    }

    class FragmentHolder<F : Fragment> {

        private val fragmentClass: Class<F>

        constructor(fragmentClass: Class<F>) {
            this.fragmentClass = fragmentClass
        }

        /**
         * Class.newInstance needs a public no-argument constructor, which the page fragments
         * declare, and throws without one. Each instance is recorded so it can receive forwarded
         * activity results.
         */
        fun createInstance(): F {
            val fragment = fragmentClass.newInstance()
            addFragment(fragment)
            return fragment
        }
    }

    companion object PaymentTabsHelper {

        private val tabs = listOf(
            TabType.MY_INFO,
            TabType.CREDIT_CARD,
            TabType.ADDRESS
        )

        /**
         * Lives in the companion, so it outlives any one adapter. Entries are dropped only when
         * resetFragments swaps in an empty set.
         */
        private var fragments = HashSet<Fragment>()

        private val titleConfigurer = TabTitleConfigurer

        private fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }

        fun resetFragments() {
            fragments = HashSet()
        }

        fun attach(
            hostFragment: Fragment,
            tabLayout: TabLayout,
            viewPager: ViewPager2
        ): PaymentTabsAdapter {
            val adapter = PaymentTabsAdapter(hostFragment)
            // Child fragments that already exist did not pass through createInstance, so they are
            // registered here. Duplicates are absorbed by the set.
            hostFragment.childFragmentManager.fragments.forEach { addFragment(it) }
            viewPager.adapter = adapter
            TabLayoutMediator(tabLayout, viewPager, titleConfigurer).attach()
            return adapter
        }

        fun dispatchActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
        ) {
            // Hidden pages are skipped, so only a visible fragment handles the result.
            fragments.forEach { fragment ->
                if (fragment.isVisible) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }

        private fun getString(@StringRes resource: Int): String {
            return BaseApp.ctx.getString(resource)
        }
    }
}
