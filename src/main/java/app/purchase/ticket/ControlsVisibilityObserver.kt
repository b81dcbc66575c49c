/*
 * Observer for a Boolean flag: true shows the controls group and hides the loading group, while
 * false leaves both groups as they are.
 */
package app.purchase.ticket

import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.widget.Group
import app.attrs.ViewIds

internal class ControlsVisibilityObserver(
    private val view: View
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean){
        if (p1) {
            view.findViewById<Group>(ViewIds.group_controls_layout)!!.visibility = View.VISIBLE
            view.findViewById<Group>(ViewIds.group_controls_loading)!!.visibility = View.GONE
        }
    }

}
