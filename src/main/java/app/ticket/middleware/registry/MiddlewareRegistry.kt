/*
 * Keeps registered middlewares, supplies their action handlers as one flat list, and closes them
 * on teardown.
 */
package app.ticket.middleware.registry

import app.redux.middleware.BaseMiddleware
import app.store2.Store
import java.io.Closeable

open class MiddlewareRegistry<STATE> {
    private val middlewares: MutableList<BaseMiddleware<STATE>> = mutableListOf()

    fun addMiddleware(middleware: BaseMiddleware<STATE>) {
        middlewares.add(middleware)
    }

    fun collectReducers(): List<(Store<STATE>, Any, (Any) -> Unit) -> Unit> {
        val reducers = mutableListOf<(Store<STATE>, Any, (Any) -> Unit) -> Unit>()
        // Handlers are collected in registration order; the list is built anew on each call.
        middlewares.forEach {
            reducers.addAll(it.handlers)
        }
        return reducers
    }

    fun closeAll() {
        // Only Closeable middlewares are closed, but the list is cleared of all of them.
        middlewares.filter { it is Closeable }.forEach {
            it as Closeable
            it.close()
        }
        middlewares.clear()
    }
}
