/*
 * Epoxy model that builds a centered TextView in code and shows a message string in it; message
 * must be set before bind runs.
 */
package app.invoice.list

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rendarel.android.geneticssale.R

import com.airbnb.epoxy.EpoxyModel
import app.common.util.ResourceUtils

abstract class EmptyMessageModel : EpoxyModel<TextView>() {

    // Setter hidden from Java: the Java model declares its own builder-style setMessage.

    @set:JvmSynthetic

    lateinit var message: String

    /**
     * Reading message before it has been assigned throws, since it is lateinit.
     */
    override fun bind(view: TextView) {
        super.bind(view)
        view.text = message
    }

    override fun buildView(parent: ViewGroup): TextView {
        return TextView(parent.context).apply {
            // Both dimensions fill the parent, so the centered text sits in the middle of the list
            // area.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setTextColor(ResourceUtils.getColor(R.color.juniper))
            val padding = ResourceUtils.dpToPx(16)
            setPadding(padding, padding, padding, padding)
            textSize = 18f
            gravity = Gravity.CENTER
        }
    }
}
