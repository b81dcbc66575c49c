/*
 * Tracks which service message ids are registered in AppState. Register adds an id and Unregister
 * removes one; each builds a new set and logs the change through Timber. Because the ids are kept
 * in a set, registering the same id twice stores it once, and a single Unregister then removes it.
 */
package app.redux.reducers

import app.state.AppState
import com.rendarel.android.ext.ServiceMessageId
import com.rendarel.android.redux.actions.ServiceMessageAction
import redux.core.TypedReducer
import timber.log.Timber

val serviceReducer = TypedReducer<AppState, ServiceMessageAction.Service>(true, ServiceMessageAction.Service::class) { state, message ->
    val currentQueue = state.serviceMessages
    when (message) {
        is ServiceMessageAction.Service.Register -> {
            state.copy(serviceMessages = state.registerService(message))
        }
        is ServiceMessageAction.Service.Unregister -> {
            state.copy(serviceMessages = currentQueue unregisterService message.serviceId)
        }
    }
}

private infix fun AppState.registerService(register: ServiceMessageAction.Service.Register) = addRegisteredId(register)
private infix fun Set<ServiceMessageId>.unregisterService(id: ServiceMessageId) = this.removeRegisteredId(id)

private infix fun AppState.addRegisteredId(register: ServiceMessageAction.Service.Register): Set<ServiceMessageId> {
    Timber.i("Register message id=${register.serviceId}")
    // The copy keeps the previous state's set unmodified.
    return serviceMessages.toMutableSet().apply {
        add(register.serviceId)
    }
}

private infix fun Set<ServiceMessageId>.removeRegisteredId(id: ServiceMessageId): Set<ServiceMessageId> {
    return toMutableSet().apply {
        remove(id)
        // size is read after the removal, so the log shows how many ids remain.
        Timber.i("Unregister message id=${id}, queueSize=$size")
    }
}
