package app.util

import com.google.android.gms.analytics.Tracker
import g.j.a.c.b.d_2
import g.j.a.c.b.g_2

object AnalyticsTracker {

    lateinit var tracker: Tracker

    fun sendEvent(category: String, action: String) {
        tracker.M0(d_2().d(category).c(action).a())
    }

    fun sendScreen(screen: String) {
        tracker.P0(screen)
        tracker.M0(g_2().a())
    }
}
