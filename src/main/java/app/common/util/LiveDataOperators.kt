package app.common.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import java.util.concurrent.atomic.AtomicBoolean

/** LiveData operators the view models chain; each returns a new LiveData fed by its source. */

fun <T, R> LiveData<T>.map(selector: (T) -> R): LiveData<R> =
    MediatorLiveData<R>().also { result -> result.addSource(this) { result.value = selector(it) } }

/** Like [map], for selectors that take and give null. */
fun <T, R> LiveData<T>.mapNullable(selector: (T?) -> R?): LiveData<R?> =
    MediatorLiveData<R?>().also { result -> result.addSource(this) { result.value = selector(it) } }

fun <T, R> LiveData<T>.mapList(selector: (T) -> List<R>): LiveData<List<R>> = map(selector)

fun <T, R> LiveData<T>.transformLive(function: (T) -> R): LiveData<R> = map(function)

/** Maps, then passes a value on only when it differs from the last one. */
fun <T, R> LiveData<T>.distinctMap(selector: (T) -> R): LiveData<R> = map(selector).distinctUntilChanged()

/** Passes on only the values that satisfy [predicate]. */
fun <T> LiveData<T>.filter(predicate: (T) -> Boolean): LiveData<T> =
    MediatorLiveData<T>().also { result -> result.addSource(this) { if (predicate(it)) result.value = it } }

/** Drops null values. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> LiveData<out T?>.nonNull(): LiveData<T> =
    MediatorLiveData<T>().also { result -> (this as LiveData<T?>).let { src -> result.addSource(src) { if (it != null) result.value = it } } }

fun <T : Any> LiveData<out T?>.filterNotNull(): LiveData<T> = nonNull()

fun <T> LiveData<T>.distinct(): LiveData<T> = distinctLiveData()

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> = Transformations.distinctUntilChanged(this)

fun <T, R> LiveData<T>.switchMap(function: (T) -> LiveData<R>): LiveData<R> = Transformations.switchMap(this) { function(it) }

/** Passes on a value once no newer one came for [millis] ms (on the main thread). */
fun <T> LiveData<T>.debounce(millis: Long): LiveData<T> {
    val result = MediatorLiveData<T>()
    val handler = Handler(Looper.getMainLooper())
    var pending: Runnable? = null
    result.addSource(this) { value ->
        pending?.let { handler.removeCallbacks(it) }
        pending = Runnable { result.value = value }.also { handler.postDelayed(it, millis) }
    }
    return result
}

fun <T> LiveData<T>.toMediator(): MediatorLiveData<T> =
    MediatorLiveData<T>().also { result -> result.addSource(this) { result.value = it } }

fun <T> LiveData<T>.asReadOnly(): LiveData<T> = this

fun <T> LiveData<T>.asLiveData(): LiveData<T> = this

fun <T> LiveData<T>.requireValue(): T = checkNotNull(value) { "LiveData has no value yet" }

fun <T> withInitialValue(liveData: MutableLiveData<T>, value: T): MutableLiveData<T> = liveData.setLiveValue(value)

/** Each value reaches the observers once: a new observer does not get the last value again. */
fun <T> LiveData<T>.toSingleEvent(): LiveData<T> {
    val result = object : MediatorLiveData<T>() {
        private val pending = AtomicBoolean(false)

        override fun setValue(value: T?) {
            pending.set(true)
            super.setValue(value)
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
        }
    }
    result.addSource(this) { result.value = it }
    return result
}

fun <A, B> combine(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> = combineLatestPair(a, b)

fun <A, B, C> combine(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A, B, C>> = combineTriple(a, b, c)

/** Pairs values once both sources have a new one since the last pair. */
fun <A, B> zip(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> = combineLatestPair(a, b, shouldFilterDuplicate = true)

/** A MutableLiveData that holds a screen's state. */
open class MutableStateLiveData<T> : MutableLiveData<T>()

object LiveDataUtils {
    fun <T> asLiveData(source: MutableLiveData<T>): LiveData<T> = source

    fun <T> toLiveData(source: LiveData<T>): LiveData<T> = source

    /** Types a source that only ever holds non-null values (e.g. after a null filter) as such. */
    @Suppress("UNCHECKED_CAST")
    fun <T> wrap(source: LiveData<out T?>): LiveData<T> = source as LiveData<T>

    fun <T> requireValue(source: LiveData<T>): T = source.requireValue()

    fun <T> distinct(source: LiveData<T>): LiveData<T> = source.distinctLiveData()

    fun <T, R> map(source: LiveData<T>, selector: (T) -> R): LiveData<R> = source.map(selector)

    fun <T, R> switchMap(source: LiveData<T>, function: (T) -> LiveData<R>): LiveData<R> = source.switchMap(function)

    fun <A, B> combinePair(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> = combineLatestPair(a, b)

    fun <A, B> combineToPair(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> = combineLatestPair(a, b)

    fun <A, B> zipPair(a: LiveData<A>, b: LiveData<B>): LiveData<Pair<A, B>> = app.common.util.zip(a, b)

    fun <A, B, C> combine(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A, B, C>> =
        app.common.util.combineTriple(a, b, c)

    fun <A, B, C> combine3(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A, B, C>> =
        app.common.util.combineTriple(a, b, c)

    fun <A, B, C> combineTriple(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Triple<A, B, C>> =
        app.common.util.combineTriple(a, b, c)
}

object LiveDataTransforms {
    fun <T, R> map(source: LiveData<T>, selector: (T) -> R): LiveData<R> = source.map(selector)

    fun <T, R> select(source: LiveData<T>, selector: (T) -> R): LiveData<R> = source.map(selector)

    fun <T, R> mapNullable(source: LiveData<T>, selector: (T?) -> R?): LiveData<R?> = source.mapNullable(selector)

    fun <T> filter(source: LiveData<T>, predicate: (T) -> Boolean): LiveData<T> = source.filter(predicate)

    fun <T> distinctUntilChanged(source: LiveData<T>): LiveData<T> = source.distinctUntilChanged()

    fun <T> debounce(source: LiveData<T>, millis: Long): LiveData<T> = source.debounce(millis)
}
