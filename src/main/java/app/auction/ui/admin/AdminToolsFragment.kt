/*
 * Shows the admin tools sheet, where the donation entry opens the add-item screen and the check-in
 * entry opens guest check-in, each after dismissing the sheet. The check-in entry is shown or
 * hidden by observing the view model's check-in agent flag.
 */
package app.auction.ui.admin

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.base.ui.BaseBottomSheetFragment as BaseFragment
import app.ui.dialog.click.bind
import com.rendarel.android.geneticssale.R

class AdminToolsFragment : BaseFragment<AdminToolsViewModel>(AdminToolsViewModel::class, true) {

    override val layoutResId = R.layout.fragment_admin_tools

    override val titleResId = R.string.admin_tools_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.donationButton)!!.bind {
            dismiss()
            viewModel.openAddItemMain()
        }
        requireView().findViewById<LinearLayout>(R.id.checkInButton)!!.bind {
            dismiss()
            viewModel.openCheckInGuests()
        }
        // True shows the entry and false removes it from layout with GONE; the checks skip setting
        // a visibility it already has. Until the flag emits, the entry keeps the visibility set in
        // its layout.
        observeLiveData(viewModel.checkinAgent) { hasAgent ->
            if (hasAgent) {
                requireView().findViewById<LinearLayout>(R.id.checkInButton)!!.apply {
                    if (visibility != View.VISIBLE) visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.checkInButton)!!.apply {
                    if (visibility != View.GONE) visibility = View.GONE
                }
            }
        }
    }
}
