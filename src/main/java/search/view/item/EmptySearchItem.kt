/*
 * Epoxy model that builds, in code, a padded, centred text view showing the empty-search message
 * in a fixed colour and size.
 */
package search.view.item

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyModelWithView

abstract class EmptySearchItem : EpoxyModelWithView<TextView>() {
    override fun buildView(inflater: ViewGroup): TextView {
        return TextView(inflater.context).apply {
            // Filling the parent both ways lets centre gravity place the message in the middle of
            // the list area.
            layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER

            // 16 dp is converted to pixels once and used on all four sides.
            val padding = ResourceUtils.dpToPx(16)
            setPadding(padding, padding, padding, padding)
            setTextColor(ResourceUtils.color(R.color.juniper))
            textSize = 16f
            setText(R.string.empty_search)
        }
    }
}
