/*
 * Closes the dialog on any button press, ignoring which button was pressed.
 */
package com.rendarel.android.screens.tutorial

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
