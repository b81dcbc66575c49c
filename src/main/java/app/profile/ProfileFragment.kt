/*
 * Shows the profile screen. When the view is created, it binds the tab strip and pager through
 * PaymentTabsAdapter.attach and registers itself with ProfileViewModel, so the view model can
 * later send the pager back to its first page. Activity results are forwarded to
 * PaymentTabsAdapter. The registration is cleared when the view is destroyed.
 */
package app.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment as BaseFragment
import app.profile.payments.PaymentTabsAdapter
import app.common.util.KeyboardUtils
import com.google.android.material.tabs.TabLayout
import com.rendarel.android.geneticssale.R

class ProfileFragment : BaseFragment<ProfileViewModel>(ProfileViewModel::class, true) {
    override fun getLayoutId() = R.layout.fragment_profile
    private var profileMediator: PaymentTabsAdapter? = null

    /**
     * The isVisible guard matters because requireView() throws once the view is gone, and the view
     * model may call this at any time.
     */
    fun resetTab() {
        if (isVisible) {
            requireView().findViewById<ViewPager2>(ViewIds.profilePager)!!.currentItem = 0
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded, whatever its request code.
        PaymentTabsAdapter.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        activity?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        // This runs before the base class teardown.
        PaymentTabsAdapter.resetFragments()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        profileMediator = PaymentTabsAdapter.attach(this, requireView().findViewById<TabLayout>(ViewIds.profileTabs)!!, requireView().findViewById<ViewPager2>(ViewIds.profilePager)!!)
        // This must run after attach so that a resetTab call from the view model finds the pager
        // already bound.
        viewModel.setFragment(this)
    }

    override fun onDestroyView() {
        // After this, showFirstTab in the view model does nothing.
        viewModel.setFragment(null)
        super.onDestroyView()
    }


}
