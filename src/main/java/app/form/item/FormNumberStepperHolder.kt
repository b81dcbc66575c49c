/*
 * Holds a number stepper row: a text field showing a FormNumber value, plus increase and decrease
 * icons. The icons do not change the shown number. They only report +step or -step to
 * onStepChanged, and the text changes only when bindItem is called again. bindView must run before
 * bindItem, which writes into numberField.
 */
package app.form.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.attrs.ViewIds
import app.ui.dialog.click.ClickBinder.setOnClickAction
import com.rendarel.android.data.models.local.FormNumber
import com.airbnb.epoxy.EpoxyHolder

class FormNumberStepperHolder : EpoxyHolder() {

    var onStepChanged: ((FormNumber, Int) -> Unit)? = null
    private lateinit var item: FormNumber
    private lateinit var numberField: TextView

    override fun bindView(itemView: View) {
        numberField = itemView.findViewById<TextView>(ViewIds.tvNumberField)!!

        val incrementButton = itemView.findViewById<ImageView>(ViewIds.ivIncrease)!!
        incrementButton.setOnClickAction {
            // Reports +step only while value is below max; for example, value 10 with max 10 does
            // nothing.
            if (item.value < item.max) {
                onStepChanged?.invoke(item, item.step)
            }
        }

        val decrementButton = itemView.findViewById<ImageView>(ViewIds.ivDecrease)!!
        decrementButton.setOnClickAction {
            // Mirrors the increase check against min, passing the negated step, so value 3 with
            // step 2 reports -2.
            if (item.value > item.min) {
                onStepChanged?.invoke(item, -item.step)
            }
        }
    }

    fun bindItem(item: FormNumber) {
        this.item = item
        numberField.text = item.value.toString()
    }
}
