/*
 * Wraps the receiver store in a new LiveData on each call.
 */
package app.livedata

import androidx.lifecycle.LiveData
import app.store2.Store

fun <S> Store<S>.asLiveData(): LiveData<S> {
    return StoreLiveData(this)
}
