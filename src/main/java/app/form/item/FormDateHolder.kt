/*
 * Holds the views of a date form row: a label that, when tapped, opens a date picker with accept
 * and decline icons. Picking a date only rewrites the label through showDate. Accept passes the
 * item and the label's current text to onAccept; decline restores the stored value or placeholder;
 * both then collapse the controls. bindView must run before bindItem, because bindItem uses the
 * calendar and label views that bindView looks up.
 */
package app.form.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.attrs.ViewIds
import app.common.util.CalendarUtils
import app.ui.dialog.click.ClickBinder.setOnClickAction
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.rendarel.android.data.models.local.FormDate
import com.airbnb.epoxy.EpoxyHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FormDateHolder : EpoxyHolder() {

    /**
     * Receives the label text as shown: the dateFormat output of the last picked date, or the
     * stored value or placeholder if nothing was picked.
     */
    var onAccept: ((FormDate, String) -> Unit)? = null
    private lateinit var item: FormDate

    private lateinit var dateLabel: TextView
    private lateinit var calendar: SingleDateAndTimePicker
    private lateinit var acceptDateView: View
    private lateinit var declineDateView: View

    /**
     * Used both to parse in selectCalendarDate and to format in showDate, with the device locale,
     * so only values written in this pattern can preselect the picker.
     */
    private val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())

    override fun bindView(itemView: View) {
        calendar = itemView.findViewById<SingleDateAndTimePicker>(ViewIds.dateCalendar)!!
        dateLabel = itemView.findViewById<TextView>(ViewIds.tvDateLabel)!!

        acceptDateView = itemView.findViewById<ImageView>(ViewIds.ivAcceptDate)!!
        acceptDateView.setOnClickAction {
            onAccept?.invoke(item, dateLabel.text.toString())
            hideControls()
        }

        declineDateView = itemView.findViewById<ImageView>(ViewIds.ivDeclineDate)!!
        declineDateView.setOnClickAction {
            dateLabel.text = if (item.value.isNullOrEmpty()) item.placeholder else item.value
            hideControls()
        }

        calendar.addOnDateChangedListener(dateSelectedListener)

        dateLabel.setOnClickAction {
            // A tap while the picker is already open does nothing. On opening, the picker is moved
            // to item.value rather than to the label text, so a date that was picked and then
            // declined is not selected again.
            if (calendar.visibility != View.VISIBLE) {
                selectCalendarDate(item.value)

                if (calendar.visibility != View.VISIBLE) {
                    calendar.visibility = View.VISIBLE
                }

                if (acceptDateView.visibility != View.VISIBLE) {
                    acceptDateView.visibility = View.VISIBLE
                }

                if (declineDateView.visibility != View.VISIBLE) {
                    declineDateView.visibility = View.VISIBLE
                }
            }
        }
    }

    private val dateSelectedListener = object : SingleDateAndTimePicker.OnDateChangedListener {
        override fun onDateChanged(displayed: String?, date: Date) {
            showDate(date)
        }
    }

    fun bindItem(item: FormDate) {
        this.item = item
        // The remove-then-add pair restores the listener after releaseListeners has removed it, so
        // a recycled holder keeps updating the label when it is bound to a new item.
        calendar.removeOnDateChangedListener(dateSelectedListener)
        calendar.addOnDateChangedListener(dateSelectedListener)
        // A null or empty value falls back to the placeholder, which is both shown and passed to
        // selectCalendarDate; text that does not parse leaves the picker where it was.
        val date = if (item.value.isNullOrEmpty()) item.placeholder else item.value
        dateLabel.text = date
        selectCalendarDate(date)
    }

    /**
     * Called from the model's unbind. The click actions set in bindView stay in place and act on
     * whatever item is bound next.
     */
    fun releaseListeners() {
        calendar.removeOnDateChangedListener(dateSelectedListener)

        onAccept = null
    }

    private fun hideControls() {
        if (calendar.visibility != View.GONE) {
            calendar.visibility = View.GONE
        }
        if (acceptDateView.visibility != View.GONE) {
            acceptDateView.visibility = View.GONE
        }
        if (declineDateView.visibility != View.GONE) {
            declineDateView.visibility = View.GONE
        }
    }

    private fun selectCalendarDate(date: String?) {
        if (date.isNullOrEmpty()) {
            return
        }

        // Parse errors are swallowed by runCatching, so a malformed value leaves the picker
        // unchanged instead of failing the bind.
        runCatching {
            dateFormat.parse(date)?.let {
                calendar.selectDate(with(CalendarUtils) { it.toCalendar() })
            }
        }
    }

    private fun showDate(date: Date) {
        val formattedDate = dateFormat.format(date)
        dateLabel.text = formattedDate
    }
}
