package app.base.ui

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class MutableLiveValue<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * Set to true by every setValue and postValue; it is read only inside the wrapper built in
     * observe.
     */
    private val pending = AtomicBoolean(false)

    public override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // The caller's observer is only reached through the wrapper below, so it gets each value
        // once.
        hasActiveObservers()
        // the pending check below runs for every value delivered to the wrapper
        super.observe(owner, Observer<T> { value: T ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    override fun postValue(value: T) {
        // Set on the calling thread when posting, before the value reaches observers on the main
        // thread.
        pending.set(true)
        super.postValue(value)
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
