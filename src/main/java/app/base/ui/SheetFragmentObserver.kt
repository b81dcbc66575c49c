/*
 * Forwards each non-null LiveData value to the wrapped function, dropping nulls.
 */
package app.base.ui

import androidx.lifecycle.Observer

class SheetFragmentObserver<T>(private val function: (T) -> Unit): Observer<T> {
    override fun onChanged(value: T) {
        if (value != null) {
            function(value)
        }
    }
}
