/*
 * Shows the add-item entry sheet with two buttons, one leading to the fill-in screen and one to
 * donor details. Each click dismisses this sheet before dispatching the matching navigation action
 * through the shared AdminToolsViewModel, so only the next screen remains.
 */
package app.auction.ui.additem

import android.os.Bundle
import android.view.View
import app.base.ui.BaseBottomSheetFragment as BaseFragment
import app.auction.ui.admin.AdminToolsViewModel
import app.ui.dialog.click.bind
import com.google.android.material.button.MaterialButton
import com.rendarel.android.geneticssale.R

class AddItemFragment : BaseFragment<AdminToolsViewModel>(AdminToolsViewModel::class, true) {

    override val layoutResId = R.layout.fragment_add_item_main

    override val titleResId = R.string.add_item_title

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<MaterialButton>(R.id.addItemFillContainerButton)!!.bind {
            dismiss()
            viewModel.openAddItemFill()
        }
        requireView().findViewById<MaterialButton>(R.id.addItemFillDonorInfoButton)!!.bind {
            dismiss()
            viewModel.openDonorInfo()
        }
    }
}
