/*
 * Click listener that passes the clicked view on to the given activity's onSaveClicked.
 */
package com.rendarel.android.screens.activities.add_cc

import android.view.View

class SaveCardClickHandler(private val activity: AddCreditCardActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.onSaveClicked(view)
    }
}
