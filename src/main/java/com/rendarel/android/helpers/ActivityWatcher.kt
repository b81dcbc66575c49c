/*
 * Tracks the app's activities through lifecycle callbacks once register has been called with the
 * Application. Created activities are appended to a weakly held list in creation order and removed
 * when destroyed, and the resumed activity is held separately. The lookup and finish helpers walk
 * that list and skip entries whose activity has been collected. Comparisons use the exact runtime
 * class, so subclasses never match.
 */
package com.rendarel.android.helpers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.createWeakRef
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

@Suppress("MemberVisibilityCanBePrivate", "unused")
class ActivityWatcher : Application.ActivityLifecycleCallbacks {

    /**
     * Oldest first, so lastOrNull gives the most recently created activity and firstOrNull finds
     * the oldest match.
     */
    private val activities: MutableList<WeakReference<Activity>> = mutableListOf()

    private var _resumedActivity by createWeakRef<Activity?>()

    private var destroyListener: ((activity: Activity) -> Unit)? = null

    // region Public methods
    fun <T : Activity> findActivity(activityClass: Class<T>): T? {
        // The unchecked cast is backed by the class equality check in the predicate.
        return activities.firstOrNull { it.get()?.javaClass == activityClass }?.get() as? T
    }

    fun <T : Activity> findActivityByKClass(activityClass: KClass<T>): T? {
        return activities.firstOrNull { it.get()?.javaClass == activityClass.java }?.get() as? T
    }

    fun finishAll() {
        activities.forEach { it.get()?.finish() }
    }

    fun <T : Activity> finishAllExcept(activityClass: Class<T>) {
        activities
            .asSequence()
            .mapNotNull { it.get() }
            .filter { it.javaClass != activityClass }
            .forEach { it.finish() }
    }

    /**
     * Getting the lastly created activity. This may not be visible on the screen.
     */
    @Synchronized
    fun getTopActivity(): Activity? = activities.lastOrNull()?.get()

    /** Kotlin property form of [getTopActivity]. */
    val topActivity: Activity?
        @JvmName("topActivity") get() = getTopActivity()

    /** The activity on screen now (resumed), or null. */
    val currentActivity: Activity?
        get() = _resumedActivity

    val activity: Activity?
        @JvmName("activity") get() = _resumedActivity

    fun getActivity(): Activity? = _resumedActivity

    /** Finishes older instances of [activityClass], keeping the newest one. */
    fun <T : Activity> checkActivity(activityClass: Class<T>) {
        // Example: three live instances A1, A2 and A3 in creation order; dropLast(1) leaves A1 and
        // A2, which are finished, and A3 stays.
        activities.mapNotNull { it.get() }.filter { it.javaClass == activityClass }
            .dropLast(1).forEach { it.finish() }
    }
    // endregion Public methods

    // region Public methods
    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }
    // endregion Public methods

    // region ActivityLifecycleCallbacks
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(WeakReference(activity))
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        _resumedActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Cleared on every pause, so between one activity pausing and the next resuming, the
        // current activity reads as null.
        _resumedActivity = null
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The listener runs before the entry is removed, so findActivity can still return the
        // dying activity inside it; only the first matching entry is dropped.
        destroyListener?.invoke(activity)
        activities.firstOrNull { it.get() == activity }?.let { activities.remove(it) }
    }

    fun setDestroyListener(listener: (activity: Activity) -> Unit) {
        destroyListener = listener
    }

    // endregion ActivityLifecycleCallbacks
}
