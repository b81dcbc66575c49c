package app.auctions.list.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.util.ResourceUtils
import com.rendarel.android.geneticssale.R
import g.a.a.u_2

abstract class EmptyItem : u_2<View>() {

    var fullHeight: Boolean = false

    override fun t0(view: View) {
        super.t0(view)
        if (fullHeight) {
            view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            view.layoutParams.height = ResourceUtils.getDimensionPixelSize(R.dimen.auctions_avatar_size)
        }
        view.requestLayout()
    }

    override fun w0(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.empty_item_layout, parent, false).also {
            if (fullHeight) {
                it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}
