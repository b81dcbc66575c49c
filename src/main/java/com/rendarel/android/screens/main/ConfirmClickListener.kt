/*
 * Dialog button listener that runs the given callback on every click, whichever dialog or button
 * fired it. The title, text and cancelable values are only stored and are not read here.
 */
package com.rendarel.android.screens.main

import android.content.DialogInterface

class ConfirmClickListener(val title: String,
                           val message: String,
                           val cancelable: Boolean,
                           val negativeText: String?,
                           val positiveText: String,
                           private val onConfirm: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        onConfirm.invoke()
    }
}
