package app.lot.row

import android.view.View
import g.a.a.q_2

class EmptyHolder : q_2() {
    override fun a(itemView: View) {
    }
}
