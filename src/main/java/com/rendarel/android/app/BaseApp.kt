/*
 * Application that sets up process-wide services at launch: preferences, the card gateway choice,
 * analytics, Firebase, Koin, activity tracking, notification channels, the Places client, Branch
 * and foreground tracking. Its companion exposes the application instance, the Places client and
 * the foreground flag to code that has no Context.
 */
package com.rendarel.android.app

import android.app.Activity
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.di.AppModule
import app.di.EventModule
import app.di.KoinModules
import app.di.NetworkModule
import app.di.ScopeLifecycleCallbacks
import app.util.AnalyticsTracker
import app.util.BralaVanEndpoints
import app.util.DonorInfoPrefs
import app.util.NotificationHelper
import app.util.SessionPrefs
import com.google.android.gms.analytics.Tracker
import com.google.android.libraries.places.api.Places
import com.google.firebase.FirebaseApp
import com.google.android.libraries.places.api.net.PlacesClient
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.helpers.AppVisibilityWatcher
import io.branch.referral.Branch
import org.koin.android.ext.android.startKoin
import org.koin.dsl.module.module

/** The application (the manifest's; callers also name it RendarelApp). */
open class BaseApp : Application() {

    val activityWatcher = ActivityWatcher()

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, so any step below that reads BaseApp.ctx finds it set.
        ctx = this
        SessionPrefs.init(this)
        DonorInfoPrefs.init(this)
        // Production is selected exactly when debug is not enabled.
        BralaVanEndpoints.setProductionEndpoint(!BralaVanEndpoints.isDebugEnabled()) // the card SDK's gateway, from the debug screen's payments choice
        AnalyticsTracker.tracker = Tracker()
        FirebaseApp.initializeApp(this) // from the google_app_id, gcm_defaultSenderId, ... strings
        initDI()
        activityWatcher.register(this)
        registerActivityLifecycleCallbacks(ScopeLifecycleCallbacks())
        NotificationHelper.createNotificationChannels()
        placesClient = Places.createClient(this)
        Branch.getAutoInstance(this)
        // The listener is attached before the watcher starts observing the process lifecycle.
        AppVisibilityWatcher.addListener { foreground = it }
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppVisibilityWatcher)
    }

    /** Starts Koin with the app's modules; once it runs, a later call loads nothing again. */
    fun initDI() {
        startKoin(this, listOf(module(definition = AppModule), module(definition = NetworkModule),
            module(definition = EventModule), module(definition = KoinModules.AppDefinitions)))
    }

    companion object {
        lateinit var ctx: BaseApp
        lateinit var placesClient: PlacesClient
        /**
         * Starts false and changes only through the visibility listener set in onCreate.
         */
        private var foreground = false

        fun isForeground() = foreground

        fun finishActivity(activityClass: Class<out Activity>) {
            // Does nothing when no tracked activity of that class is found.
            ctx.activityWatcher.findActivity(activityClass)?.finish()
        }
    }
}
