/*
 * Hides the soft keyboard of the fragment's activity on any dialog button click, whichever button
 * it is.
 */
package app.search.ui

import android.content.DialogInterface
import app.common.util.KeyboardUtils

class ActionDialogListener(
        val title: String,
        val message: String,
        val cancelable: Boolean,
        val positiveText: String,
        val negativeText: String,
        val fragment: SearchFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // requireActivity throws if the fragment is no longer attached when the click arrives.
        KeyboardUtils.hideKeyboard(fragment.requireActivity())
    }

}
