package app.base.ui

/**
 * Adds nothing of its own; the store goes unchanged to the superclass constructor.
 */
open class BaseViewModel<STATE>(store: v.a.b.a<STATE>) : v.a.a.c_2<STATE, v.a.b.a<STATE>>(store)
{
    override fun onCleared() {
        super.onCleared()
    }
}
