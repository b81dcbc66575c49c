/*
 * Shows an app update prompt with two buttons. Skip records the update check in session prefs and
 * then asks the view model to navigate home. Update now opens this app's store listing by package
 * name, falling back to a web listing.
 */
package app.ui.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.attrs.ViewIds
import app.base.ui.BaseVmFragment
import app.ui.dialog.click.ClickBinder
import app.util.SessionPrefs
import com.rendarel.android.geneticssale.R

class AppUpdateFragment : BaseVmFragment<ProfileStore>(ProfileStore::class, true) {

    override fun getLayoutId(): Int
        = R.layout.fragment_app_update

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! makes a layout without this button id throw here instead of later.
        val btnUpdate: Button = requireView().findViewById<Button>(ViewIds.skipUpdateButton)!!
        // The check is saved before navigating, so it is stored even though this screen is left.
        ClickBinder.bind(btnUpdate, action = {
            SessionPrefs.saveAppUpdateCheck()
            viewModel.goHome()
        })

        val updateNow: Button = requireView().findViewById<Button>(ViewIds.updateNowButton)!!
        ClickBinder.bind(updateNow, action = {

            val appPackageName = requireContext().packageName
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
            }

        })

    }

}
