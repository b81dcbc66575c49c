/*
 * A singleton lifecycle observer that passes start and stop events to registered callbacks, with
 * true on ON_START and false on ON_STOP, in registration order.
 */
package com.rendarel.android.helpers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

object AppVisibilityWatcher : LifecycleObserver {

    private val listeners = mutableListOf<((isForeground: Boolean) -> Unit)>()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    @Suppress("unused")
    fun appMovedToBackground() {
        listeners.forEach {
            it.invoke(false)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    @Suppress("unused")
    fun appMovedToForeground() {
        listeners.forEach {
            it.invoke(true)
        }
    }

    fun addListener(function: (isForeground: Boolean) -> Unit) {
        listeners.add(function)
    }

    /**
     * Removal goes by equality, so the same function instance given to addListener must be passed
     * here.
     */
    fun removeListener(function: (isForeground: Boolean) -> Unit) {
        listeners.remove(function)
    }
}
