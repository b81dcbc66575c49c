/*
 * Dialog button listener whose click does nothing; it just carries the dialog's title, message,
 * cancelable flag and button labels.
 */
package app.purchase.ticket

import android.content.DialogInterface

class NoOpClickListener(val title: String, val message: String, val cancelable: Boolean, val positiveLabel: String?, val negativeLabel: String) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
