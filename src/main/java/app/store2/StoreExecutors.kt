/*
 * Provides executors for stores: one that runs each task at once on the caller's thread, and one
 * shared single worker thread that runs tasks in submission order.
 */
package app.store2

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import redux.core.QueueThreadFactory

object StoreExecutors {

    private val mainThreadExecutor : Executor = FunctionExecutor(RunnableRunner)

    private val singleThreadExecutor : Executor = Executors.newSingleThreadExecutor(
        QueueThreadFactory
    )

    val getSingleThreadExecutor : Executor
        get() = singleThreadExecutor

    private object RunnableRunner : ((Runnable) -> Unit) {
        override fun invoke(runnable: Runnable) {
            runnable.run()
        }
    }
}
