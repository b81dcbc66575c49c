/*
 * Keeps a LiveData together with its observer, so detach removes exactly that observer.
 */
package app.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class LiveDataObserver<out T>(val liveData : LiveData<@UnsafeVariance T>, val observer: Observer<@UnsafeVariance T>){
    fun detach() = liveData.removeObserver(observer)
}
