/*
 * Makes threads for the given runnable, each with the same fixed name.
 */
package redux.core

import java.util.concurrent.ThreadFactory

object QueueThreadFactory : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val result = Thread(runnable)
        // Threads are not numbered, so this name cannot tell them apart.
        result.name = "redux_queue_thread"
        return result
    }
}
