package app.invoice.list

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rendarel.android.geneticssale.R

import g.a.a.u_2
import app.common.util.ResourceUtils

abstract class EmptyMessageModel : u_2<TextView>() {

    lateinit var message: String

    override fun t0(view: TextView) {
        super.t0(view)
        view.text = message
    }

    override fun w0(parent: ViewGroup): TextView {
        return TextView(parent.context).apply {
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
