/*
 * Holds the views of a lot row and fills them from a Lot. bindView finds the views once and wires
 * two click areas; the row click and the delete click read the lot and callbacks at click time, so
 * they act on whatever bindLot and the model set last. bindLot therefore has to run before any
 * click. Swipe is locked when disabled, and the item code is styled as two lines.
 */
package search.view.item

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.attrs.ViewIds
import app.common.util.ImageLoader
import app.common.util.ResourceUtils
import app.ui.dialog.click.bind
import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.rendarel.android.data.models.local.Lot
import com.rendarel.android.geneticssale.R
import com.airbnb.epoxy.EpoxyHolder

class LotItemHolder : EpoxyHolder() {

    var onItemClick: ((Lot) -> Unit)? = null
    var onDeleteClick: ((Lot) -> Unit)? = null

    private lateinit var lot: Lot

    private lateinit var lotCover: ImageView
    private lateinit var lotCode: TextView
    private lateinit var lotName: TextView
    private lateinit var swipeView: SwipeRevealLayout

    /**
     * Label, colours and sizes are resolved once per holder and reused on every bind.
     */
    private val itemLabel = ResourceUtils.string(R.string.items_number).uppercase()

    private val codeColor = ResourceUtils.color(R.color.viking)
    private val codeSize = ResourceUtils.spToPx(18)
    private val labelSize = ResourceUtils.spToPx(14)
    private val labelColor = ResourceUtils.color(R.color.juniper)

    override fun bindView(view: View) {
        lotCover = view.findViewById(ViewIds.lotCover)!!
        lotName = view.findViewById(ViewIds.lotName)!!
        lotCode = view.findViewById(ViewIds.lotCode)!!
        swipeView = view.findViewById(ViewIds.swipeView)!!

        view.findViewById<ConstraintLayout>(ViewIds.containerTouch)!! bind {
            onItemClick?.invoke(lot)
        }

        // The swipe panel is closed with animation before the delete callback runs.
        view.findViewById<TextView>(ViewIds.deleteTouch)!! bind {
            swipeView.close(true)
            onDeleteClick?.invoke(lot)
        }
    }

    fun bindLot(lot: Lot, swipeEnabled: Boolean) {
        this.lot = lot

        // A recycled row may still be open; with swipe disabled it is snapped shut without
        // animation, since it could not be dragged closed.
        swipeView.setLockDrag(!swipeEnabled)
        if (swipeView.isDragLocked() && swipeView.isOpened()) {
            swipeView.close(false)
        }

        ImageLoader.load(lotCover, lot.imageUrl)
        lotName.text = lot.name
        // A null item code sets the text to null, clearing the old row's code.
        lotCode.text = lot.itemCode?.let { formatCode(it) }
    }

    /**
     * For code A12 and a five-letter label, fullText is "A12\n" plus the label, 9 chars. Code
     * spans cover 0–3, label spans 4–9, and the newline at 3 gets neither.
     */
    fun formatCode(code: String): SpannableString {
        val fullText = "$code\n$itemLabel"
        return SpannableString(fullText).apply {
            val flags = Spannable.SPAN_INCLUSIVE_INCLUSIVE

            setSpan(ForegroundColorSpan(codeColor), 0, code.length, flags)
            // false means codeSize is in pixels, already converted from sp.
            setSpan(AbsoluteSizeSpan(codeSize, false), 0, code.length, flags)

            with(fullText.indexOf(itemLabel)) {
                setSpan(ForegroundColorSpan(labelColor), this, fullText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                // The single-argument constructor also treats labelSize as pixels.
                setSpan(AbsoluteSizeSpan(labelSize), this, fullText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

}
