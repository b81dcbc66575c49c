package app.livedata

import androidx.lifecycle.LiveData
import app.store2.Store
import e.t.n0

abstract class StoreViewModel<S, SR : Store<S>>(val store: SR) : n0() {

    val state: S
        get() = store.currentState

    fun getLiveData(): LiveData<S> {
        return store.asLiveData()
    }

}
