/*
 * Shows a form field's label and a help icon that opens a one-button alert dialog with the field's
 * description. When the field is required, the label gets a trailing asterisk in a different
 * color. bindView looks up the views and must run before bind, because bind writes to those views.
 * The click handler reads the description saved by the latest bind, so the dialog shows the text
 * for the row as it is currently bound.
 */
package app.form.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.common.util.ResourceUtils
import app.common.util.applyColorSpan
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.attrs.ViewIds
import app.ui.dialog.click.ClickBinder
import com.rendarel.android.geneticssale.R

internal class HelpTextHolder : com.airbnb.epoxy.EpoxyHolder () {

    private lateinit var label: TextView
    private lateinit var helpView: ImageView
    /**
     * Set by bind and read only inside the icon's click handler.
     */
    private lateinit var description: String

    override fun bindView(itemView: View) {
        label = itemView.findViewById<TextView>(ViewIds.helpTextLabel)!!
        helpView = itemView.findViewById<ImageView>(ViewIds.helpTextIcon)!!

        ClickBinder.bind(helpView) {
            val context = it.context
            val msg = description
            val okText = ResourceUtils.getString(R.string.ok)
            val builder = MaterialAlertDialogBuilder(context, R.style.AlertDialogHb_Bid)
            builder.setBackground(ResourceUtils.getDrawable(R.drawable.dialog_bg_white_round_rect))
            builder.setTitle("")
            builder.setMessage(msg)
            builder.setPositiveButton(okText) { _, _ -> }
            builder.create()
            builder.show()
        }
    }

    fun bind(labelText: String, description: String, isRequired: Boolean) {
        var newLabel: CharSequence = labelText

        if (isRequired) {
            val colorAsterisk = ResourceUtils.getColor(R.color.cranberry)
            val colorLabel = ResourceUtils.getColor(R.color.viking)

            // For label "Name", labelStr is "Name*" (length 5): range 0 until 4 gets the label
            // color and range 4 until 5, the asterisk, gets the asterisk color.
            val labelStr = "$labelText*"
            newLabel = 
                labelStr.applyColorSpan(0, labelStr.length - 1, colorLabel).applyColorSpan(
                labelStr.length - 1, labelStr.length, colorAsterisk
            )
        }

        this.description = description
        if (description.isEmpty()) {
            // An empty description removes the icon with GONE. Visibility is written only when it
            // actually changes.
            if (helpView.visibility != View.GONE) {
                helpView.visibility = View.GONE
            }
        } else {
            if (helpView.visibility != View.VISIBLE) {
                helpView.visibility = View.VISIBLE
            }
        }

        label.text = newLabel
    }
}
