/*
 * Passes spinner selection events to two optional lambdas: the selected position goes to
 * selectionCallback, and a cleared selection calls nothingSelectedCallback. Callbacks that are
 * unset are skipped.
 */
package app.common.util

import android.view.View
import android.widget.AdapterView

class SpinnerItemSelectionListener : AdapterView.OnItemSelectedListener {

    var selectionCallback: ((position: Int) -> Unit)? = null
    var nothingSelectedCallback: (() -> Unit)? = null

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        selectionCallback?.invoke(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        nothingSelectedCallback?.invoke()
    }
}
