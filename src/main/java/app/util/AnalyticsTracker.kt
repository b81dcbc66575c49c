/*
 * Sends Google Analytics event and screen-view hits through one shared Tracker, which must be
 * assigned before either method runs.
 */
package app.util

import com.google.android.gms.analytics.Tracker
import com.google.android.gms.analytics.HitBuilders

object AnalyticsTracker {

    lateinit var tracker: Tracker

    fun sendEvent(category: String, action: String) {
        tracker.send(HitBuilders.EventBuilder().setCategory(category).setAction(action).build())
    }

    fun sendScreen(screen: String) {
        // The screen name stays set on the tracker, so later hits also carry it.
        tracker.setScreenName(screen)
        tracker.send(HitBuilders.ScreenViewBuilder().build())
    }
}
