/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view through.
 */
package app.ui.click

import android.view.View

class ViewClickAdapter(private val callback: (View) -> Unit): View.OnClickListener {

    override fun onClick(view: View) {
        callback(view)
    }

}
