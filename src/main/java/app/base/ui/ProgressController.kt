/*
 * Holds a ready flag; setting it to true tells the registered Espresso idling callback that the
 * resource is idle.
 */
package app.base.ui

import androidx.test.espresso.IdlingResource
import java.util.concurrent.atomic.AtomicBoolean

class ProgressController {

    @Volatile
    var listener: IdlingResource.ResourceCallback? = null

    private val ready = AtomicBoolean(true)

    fun setReady(value: Boolean) {
        ready.set(value)
        if (value) {
            listener?.onTransitionToIdle()
        }
    }

}
