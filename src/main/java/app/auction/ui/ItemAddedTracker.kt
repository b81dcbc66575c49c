package app.auction.ui

import android.content.Context
import app.util.AnalyticsTracker
import com.rendarel.android.geneticssale.R

/** Reports a donated item that the server took to analytics. */
object ItemAddedTracker {
    fun track(context: Context) =
        AnalyticsTracker.sendEvent(context.getString(R.string.add_item_title), context.getString(R.string.item_added_successfully))
}
