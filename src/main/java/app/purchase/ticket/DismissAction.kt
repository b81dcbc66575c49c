/*
 * Click action that hides the promo-code keyboard, sets the whole panel view to GONE and then
 * detaches every LiveData observer it was given.
 */
package app.purchase.ticket

import android.view.View
import android.widget.EditText
import app.attrs.ViewIds
import app.common.util.ViewUtils
import app.common.util.LiveDataObserver

internal class DismissAction(
    private val view: View,
    private val observers: List<LiveDataObserver<*>>,
) : (View) -> Unit {

    override fun invoke(p1: View) = onDismiss(p1)

    fun onDismiss(view: View?) {
        ViewUtils.hideKeyboard(this.view.findViewById<EditText>(ViewIds.promoInput)!!)

        this.view.visibility = View.GONE
        // The observers are detached only after the panel is hidden, so each is detached once per
        // dismiss.
        observers.forEach(LiveDataObserver<*>::detach)
    }
}
