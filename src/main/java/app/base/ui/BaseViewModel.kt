package app.base.ui

import app.livedata.StoreViewModel
import app.store2.Store

/**
 * Adds nothing of its own; the store goes unchanged to the superclass constructor.
 */
open class BaseViewModel<STATE>(store: Store<STATE>) : StoreViewModel<STATE, Store<STATE>>(store)
{
    override fun onCleared() {
        super.onCleared()
    }
}
