/*
 * Exposes a store as LiveData that stays subscribed to the store only while it has active
 * observers.
 */
package app.livedata

import androidx.lifecycle.LiveData
import app.store2.Store

internal class StoreLiveData<S>(val store: Store<S>) : LiveData<S>(), Store.Subscriber<S> {

        override fun onStateChanged(state: S) {
            // postValue is used because the store may call this from its executor thread rather
            // than the main thread.
            postValue(state)
        }

        override fun onActive() {
            super.onActive()
            store.subscribe(this)
        }

        override fun onInactive() {
            super.onInactive()
            store.unsubscribe(this)
        }
}
