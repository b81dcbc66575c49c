/*
 * Adapts a Kotlin function to View.OnClickListener by passing each clicked view to action.
 */
package app.checkin.guest.viewmodel

import android.view.View

class FunctionClickListener(val action: (v: View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke(v)
    }
}
