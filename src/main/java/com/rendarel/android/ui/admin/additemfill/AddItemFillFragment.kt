/*
 * Shows the donated item's fields and a horizontal strip of photos. The strip shows whatever list
 * the view model's photos LiveData emits. Tapping add photo opens the system content picker for
 * images, with several allowed, and the chosen URIs go to viewModel.addPhotos. The confirm button
 * closes the sheet and passes the field texts to viewModel.confirmDonation.
 */
package com.rendarel.android.ui.admin.additemfill

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auction.ui.admin.AdminToolsViewModel
import app.auction.ui.photos.PhotoAdapter
import app.base.ui.BaseBottomSheetFragment as BaseFragment
import app.ui.dialog.click.bind
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.rendarel.android.geneticssale.R

/**
 * The donated item's form: name, details, terms, value category, market value and photos; the
 * confirm button hands them to the donation alert (ServiceMessageAction.Message.ConfirmDonation).
 */
class AddItemFillFragment : BaseFragment<AdminToolsViewModel>(AdminToolsViewModel::class, true), PhotoAdapter.OnAddPhotoListener {

    override val layoutResId = R.layout.fragment_add_item_fill

    override val titleResId = R.string.add_item_title

    private val photoAdapter = PhotoAdapter(this)

    /**
     * Reads a field's text as a String. It throws if the fragment has no view or the layout lacks
     * the id.
     */
    private fun text(id: Int) = requireView().findViewById<TextInputEditText>(id)!!.text.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view.findViewById<RecyclerView>(R.id.photosRecycler)!!) {
            // A horizontal layout, not reversed, so photos line up left to right.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = photoAdapter
        }
        observeLiveData(viewModel.photos) { photoAdapter.submitList(it) }
        view.findViewById<MaterialButton>(R.id.addItemConfirmButton)!!.bind {
            dismiss()
            viewModel.confirmDonation(
                text(R.id.itemNameEditText), text(R.id.itemDetailsEditText), text(R.id.itemTermsEditText),
                text(R.id.itemCategoryEditText), text(R.id.itemValueEditText).toIntOrNull() ?: 0
            )
        }
    }

    override fun onAddPhotoClicked() {
        // EXTRA_ALLOW_MULTIPLE lets the picker return several images at once, which
        // onActivityResult reads from clipData.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        startActivityForResult(intent, REQUEST_PHOTOS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes, a cancelled pick and a result with no data.
        if (requestCode != REQUEST_PHOTOS || resultCode != Activity.RESULT_OK || data == null) return
        val clips = data.clipData
        // Several picks arrive in clipData, one URI per item. A single pick may come only as data,
        // and a null data URI gives an empty list.
        val uris: List<Uri> = if (clips != null) (0 until clips.itemCount).map { clips.getItemAt(it).uri } else listOfNotNull(data.data)
        viewModel.addPhotos(uris)
    }

    companion object {
        /**
         * Routes the picker's result back to onActivityResult, so it must differ from other
         * request codes this fragment uses.
         */
        private const val REQUEST_PHOTOS = 7001
    }
}
