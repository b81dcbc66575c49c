package app.livedata

import androidx.lifecycle.LiveData
import app.store2.Store
import androidx.lifecycle.ViewModel

abstract class StoreViewModel<S, SR : Store<S>>(private val storeOrNull: SR?) : ViewModel() {

    /** The backing store; a view model created without one throws here. */
    val store: SR
        get() = checkNotNull(storeOrNull) { "${javaClass.simpleName} has no store" }

    val state: S
        get() = store.currentState

    fun getLiveData(): LiveData<S> {
        return store.asLiveData()
    }

}
