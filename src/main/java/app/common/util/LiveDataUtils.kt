/*
 * Helpers for LiveData that set values, suppress repeats, map, switch and merge two or three
 * sources into a Pair or Triple. Each combiner is a MediatorLiveData whose source observers share
 * captured flags and last values. A combined value is emitted only after every source has
 * delivered at least once. With shouldFilterDuplicate, the flags reset after each emission, so all
 * sources must emit again before the next one.
 */
package app.common.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

/**
 * Returns the same instance so calls can be chained.
 */
fun <T> MutableLiveData<T>.setLiveValue(value: T): MutableLiveData<T> {
    this.value = value
    return this
}

fun <T> LiveData<T>.distinctLiveData(): LiveData<T> {
    val result = MediatorLiveData<T>()
    // prev starts as null, so a first value of null emits nothing until a different value arrives.
    var prev: T? = null

    // Compares with equals. For example, the values 1, 1, 2 produce emissions 1 and 2.
    result.addSource(this, Observer {
        if (prev != it) {
            result.value = it
            prev = it
        }
    })
    return result
}

fun <T> LiveData<T>.currentValue() = value

/**
 * Null inputs and null results are both dropped, so the mediator keeps its last value.
 */
fun <S, T> LiveData<S>.mapLiveData(function: (input: S?) -> T?): LiveData<T> =
    MediatorLiveData<T>().also { result -> result.addSource(this) { it?.let(function)?.let { v -> result.value = v } } }

/**
 * Observes through the owner's lifecycle and returns the source and observer together in a
 * LiveDataObserver.
 */
fun <T> LiveData<T>.observeWithHandle(owner: LifecycleOwner, observer: Observer<T>): LiveDataObserver<T> {
    observe(owner, observer)
    return LiveDataObserver(this, observer)
}

/**
 * FunctionAdapter lets Transformations.switchMap accept the Kotlin lambda.
 */
fun <T, O> LiveData<T>.switchLiveData(function: (input: T?) -> LiveData<O>): LiveData<O> =
    Transformations.switchMap(this, FunctionAdapter(function))

fun <T, Y, X> combineTriple(
    l1: LiveData<T>, l2: LiveData<Y>,
    l3: LiveData<X>, shouldFilterDuplicate: Boolean = false
): LiveData<Triple<T, Y, X>> {
    var l1Changed = false
    var l1Value: T? = null

    var l2Changed = false
    var l2Value: Y? = null

    var l3Changed = false
    var l3Value: X? = null

    val result = MediatorLiveData<Triple<T, Y, X>>()

    result.addSource(l1, Observer<T> {
        l1Changed = true
        l1Value = it

        // With filtering off, once all three sources have emitted, any later change to one source
        // re-emits with the others' latest values. With filtering on, all three must emit again
        // first.
        if (l1Changed && l2Changed && l3Changed) {
            if (shouldFilterDuplicate) {
                l1Changed = false
                l2Changed = false
                l3Changed = false
            }
            // Any null among the three values skips this emission.
            if (it != null && l2Value != null && l3Value != null) {
                result.value = Triple(it, l2Value!!, l3Value!!)
            }
        }
    })

    result.addSource(l2, Observer<Y> {
        l2Changed = true
        l2Value = it

        if (l1Changed && l2Changed && l3Changed) {
            if (shouldFilterDuplicate) {
                l1Changed = false
                l2Changed = false
                l3Changed = false
            }
            if (l1Value != null && it != null && l3Value != null) {
                result.value = Triple(l1Value!!, it, l3Value!!)
            }
        }
    })

    result.addSource(l3, Observer<X> {
        l3Changed = true
        l3Value = it

        if (l1Changed && l2Changed && l3Changed) {
            if (shouldFilterDuplicate) {
                l1Changed = false
                l2Changed = false
                l3Changed = false
            }
            if (l1Value != null && l2Value != null && it != null) {
                result.value = Triple(l1Value!!, l2Value!!, it)
            }
        }
    })

    return result
}

@Suppress("UNCHECKED_CAST")
fun <T, Y> combineLatestPair(
    l1: LiveData<T>,
    l2: LiveData<Y>, shouldFilterDuplicate: Boolean = false
): LiveData<Pair<T, Y>> {
    var l1Changed = false
    var l1Value: T? = null

    var l2Changed = false
    var l2Value: Y? = null

    val result = MediatorLiveData<Pair<T, Y>>()

    result.addSource(l1, Observer<T> {
        l1Changed = true
        l1Value = it
        // Same gating as combineTriple, but without a null check.
        synchronized(result) {
            if (l1Changed && l2Changed) {
                if(shouldFilterDuplicate) {
                    l1Changed = false
                    l2Changed = false
                }

                // The unchecked casts let a null source value reach the Pair unchanged.
                result.value = Pair(l1Value as T, l2Value as Y)
            }
        }
    })
    result.addSource(l2, Observer<Y> {
        l2Changed = true
        l2Value = it
        synchronized(result) {

            if (l1Changed && l2Changed) {
                if(shouldFilterDuplicate) {
                    l1Changed = false
                    l2Changed = false
                }
                result.value = Pair(l1Value as T, l2Value as Y)
            }
        }
    })
    return result
}
