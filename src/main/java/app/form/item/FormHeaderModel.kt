/*
 * Builds a centered, full-width TextView for a form section header in an Epoxy list. All styling
 * is applied once in buildView, so bind only writes the header label.
 */
package app.form.item

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ResourceUtils
import com.rendarel.android.data.models.local.FormHeader
import com.stripe.android.R
import com.airbnb.epoxy.EpoxyModel

abstract class FormHeaderModel : EpoxyModel<TextView>() {

    lateinit var item: FormHeader

    override fun buildView(parent: ViewGroup): TextView {
        val view = TextView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The Large AppCompat appearance comes from the R class imported from the Stripe package.
        // The color set below uses the app's own R and is applied afterward, so it overrides any
        // text color from the appearance.
        view.setTextAppearance(parent.context, R.style.TextAppearance_AppCompat_Large)

        val horizontalPadding = ResourceUtils.dpToPx(16)
        val verticalPadding = ResourceUtils.dpToPx(8)

        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        view.gravity = Gravity.CENTER

        view.setTextColor(ResourceUtils.getColor(com.rendarel.android.geneticssale.R.color.accentColor))

        return view
    }

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = item.label
    }
}
