/*
 * Builds a plain full-width View that serves as a thin colored line between form rows in an Epoxy
 * list; there is no data to bind.
 */
package app.form.item

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyModel

abstract class FormDividerModel : EpoxyModel<View>() {

    override fun buildView(parent: ViewGroup): View {
        val view = View(parent.context)

        // The float height is truncated by toInt, so any result below 1 pixel gives a zero-height
        // line.
        val lp = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ResourceUtils.dpToPxFloat(0.5F).toInt()
        )

        lp.setMargins(0, ResourceUtils.dpToPx(8), 0, 0)
        view.layoutParams = lp

        view.setBackgroundColor(ResourceUtils.getColor(R.color.juniper_dark))
        return view
    }
}
