package app.lot.row

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.lotdetails.item.LotDetailsItem
import com.airbnb.epoxy.EpoxyHolder

/**
 * Holder of a lot page's text tab (description or fine print, layout lot_tab_text_content whose
 * root is the TextView); the text comes as HTML from the server.
 */
class LotInfoViewHolder : EpoxyHolder() {

    private lateinit var content: TextView

    override fun bindView(itemView: View) {
        content = itemView as TextView
    }

    fun bind(item: LotDetailsItem.LotTabData) {
        content.text = HtmlCompat.fromHtml(item.text.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }
}
