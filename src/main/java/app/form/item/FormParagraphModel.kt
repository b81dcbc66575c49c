/*
 * Builds a centered full-width TextView for a block of form text in an Epoxy list. It is styled
 * once in buildView and receives the item's label on each bind.
 */
package app.form.item

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ResourceUtils
import com.rendarel.android.data.models.local.FormParagraph
import com.stripe.android.R
import com.airbnb.epoxy.EpoxyModel

abstract class FormParagraphModel : EpoxyModel<TextView>() {

    lateinit var item: FormParagraph

    override fun buildView(parent: ViewGroup): TextView {
        val view = TextView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The Medium AppCompat appearance comes from the imported Stripe R class. Unlike the
        // header, no color is set afterward, so the text color comes from that appearance.
        view.setTextAppearance(parent.context, R.style.TextAppearance_AppCompat_Medium)

        val horizontalPadding = ResourceUtils.dpToPx(16)
        val verticalPadding = ResourceUtils.dpToPx(8)

        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        view.gravity = Gravity.CENTER
        return view
    }

    override fun bind(view: TextView) {
        super.bind(view)
        view.text = item.label
    }
}
