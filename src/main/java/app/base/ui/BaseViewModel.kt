package app.base.ui

import app.common.util.distinctMap
import androidx.lifecycle.LiveData
import app.livedata.StoreViewModel
import app.store2.Store

/**
 * The redux view model of the screens: the store goes unchanged to the superclass constructor
 * (null for a view model created without a backing store).
 */
open class BaseViewModel<STATE>(store: Store<STATE>?) : StoreViewModel<STATE, Store<STATE>>(store)
{
    /** The store's state as LiveData: one instance for the life of this view model. */
    val liveState: LiveData<STATE> by lazy { getLiveData() }

    fun store(): Store<STATE> = store

    fun currentState(): STATE = state

    fun stateLiveData(): LiveData<STATE> = liveState

    /** What [propsSelector] picks from the part of the state [stateSelector] picks, as each changes. */
    fun <SUB, PROPS> observePropsByStates(stateSelector: (STATE) -> SUB, propsSelector: (SUB) -> PROPS): LiveData<PROPS> =
        liveState.distinctMap(stateSelector).distinctMap(propsSelector)

    override fun onCleared() {
        super.onCleared()
    }
}
