/*
 * Turns a plain function into a View.OnClickListener that calls it on each click.
 */
package app.tutorial

import android.view.View

class FunctionClickListener(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        function(view)
    }
}
