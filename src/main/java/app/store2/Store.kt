/*
 * Holds a state value and changes it by passing each dispatched action through a chain of
 * middlewares that ends in a notify step. Dispatch, subscribe and unsubscribe each queue work on
 * the executor, so with the default single-thread executor they run one at a time in submission
 * order. The notify step queues one more task, which reduces the state, writes it through the
 * atomic field updater and then hands the current state to every subscriber.
 */
package app.store2

import java.util.Collections
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * With notifyOnChange true, an action whose reduced state equals the old one notifies no one;
 * debug turns on console logging.
 */
open class Store<S> (private val reducer: (state: S, action: Any) -> S,
                     state: S,
                     middlewares: List<(store: Store<S>, action: Any, next: (Any) -> Unit) -> Unit> = emptyList(),
                     notifyOnChange: Boolean = true,
                     private val executor : Executor = StoreExecutors.getSingleThreadExecutor,
                     private val debug : Boolean = false
) {

    interface Subscriber<in S> {
        fun onStateChanged(state: S)
    }

    // Looked up by name by stateUpdater
    @Volatile
    private var d = state

    val currentState: S
        get() = stateUpdater.get(this) as S

    val state: S get() = currentState

    private var middlewares: List<(Any) -> Unit> = emptyList()
    /**
     * Insertion-ordered, so notification follows subscription order, and a repeated subscriber is
     * kept once.
     */
    private val subscribers: MutableSet<Subscriber<S>> = Collections.synchronizedSet(LinkedHashSet<Subscriber<S>>())

    fun isDebug(): Boolean = debug

    fun logAction(action: Any, preTxt : String = "state reduced with action:") {
        // Strips the package from the class name, e.g. app.actions.Auth.Login prints as
        // Auth.Login.
        println("$preTxt ${action.javaClass.canonicalName.substringAfter(action.javaClass.`package`.name + ".")}")
    }

    fun setState(newState: S) {
        stateUpdater.compareAndSet(this, d, newState)
    }

    private inner class NotifyStep(private val notifyFlag: Boolean) : (Any) -> Unit {
        override fun invoke(value: Any) {
            // Queued rather than run inline, so reduction waits behind tasks already queued on a
            // single-thread executor.
            executor.execute(NotifyRunnable(value))
        }

        private inner class NotifyRunnable(private val value: Any) : Runnable {
            override fun run() {
                val newState = reducer.invoke(d, value)
                // Taken before setState, so it compares the reduced state, by equals, with the
                // state it came from.
                val isUnchanged: Boolean = (newState == currentState)
                setState(newState)
                // Subscribers are only skipped when the reduced state equals the previous one
                if (notifyFlag && isUnchanged) {
                    if(isDebug()) println("\ufe0f\uD83D\uDEA8 notifySubscribers skipped due nothing has change \uD83D\uDEA8")
                    return
                }
                notifySubscribers()
                if(isDebug()) logAction(value)
            }
        }
    }

    @Synchronized
    infix fun dispatch(action: Any) {
        // The lock covers only queuing; the middleware chain itself runs later on the executor.
        executor.execute {
            if(isDebug()) logAction(action, "dispatch action: ")
            middlewares[0].invoke(action)
        }
    }

    @Synchronized
    fun subscribe(subscriber: Subscriber<S>) {
        // After adding, every subscriber, not only the new one, receives the current state.
        executor.execute {
            subscribers.add(subscriber)
            if (isDebug()) println("✅ The subscriber ${subscriber.javaClass.simpleName} has been subscribed ✅")
            notifySubscribers()
        }
    }

    @Synchronized
    fun unsubscribe(subscriber: Subscriber<S>) {
        executor.execute {
            subscribers.remove(subscriber)
            if (isDebug()) println("\u2611\ufe0f The subscriber ${subscriber.javaClass.simpleName} did unsubscribe \u2611\ufe0f")
        }
    }

    private fun notifySubscribers() {
        for (subscriber in subscribers) {
            subscriber.onStateChanged(currentState)
        }
    }

    private inner class MiddlewareStep(
        private val middleware: (Store<S>, Any, (Any) -> Unit) -> Unit,
        private val next: (Any) -> Unit
    ) : (Any) -> Unit {
        override fun invoke(action: Any) {
            invokeMiddleware(action)
        }

        fun invokeMiddleware(action: Any) {
            middleware.invoke(this@Store, action, next)
        }
    }

    /**
     * With middlewares [A, B] the list grows as notify, B→notify, A→B, and reversing gives [A, B,
     * notify], so A runs first and each step's next is the one after it; with no middlewares the
     * chain is only notify.
     */
    private fun buildMiddlewareChain(middlewares: List<(Store<S>, Any, (Any) -> Unit) -> Unit>, notify: (Any) -> Unit): List<(Any) -> Unit> {
        val middlewareChain: MutableList<(Any) -> Unit> = ArrayList()
        middlewareChain.add(notify)
        for (middleware in middlewares.reversed()) {
            val next = middlewareChain.last()
            middlewareChain.add(
                MiddlewareStep(
                    middleware,
                    next
                )
            )
        }
        return middlewareChain.reversed()
    }

    private fun createNotifier(notifyOnChange: Boolean): (Any) -> Unit {
        return NotifyStep(notifyOnChange)
    }

    companion object {
        private val stateUpdater: AtomicReferenceFieldUpdater<Store<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(
                Store::class.java,
                Any::class.java,
                "d"
            )
    }

    init {
        this.middlewares = buildMiddlewareChain(middlewares, createNotifier(notifyOnChange))
        if(isDebug()) println("creating... instance @" + toString().substringAfter("@") + " of Store")
    }
}
