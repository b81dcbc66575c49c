package app.livedata

import androidx.lifecycle.LiveData
import app.store2.Store
import androidx.lifecycle.ViewModel

abstract class StoreViewModel<S, SR : Store<S>>(val store: SR) : ViewModel() {

    val state: S
        get() = store.currentState

    fun getLiveData(): LiveData<S> {
        return store.asLiveData()
    }

}
