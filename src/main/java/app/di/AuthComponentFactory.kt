/*
 * Builds an AppStore for the Koin "auth" scope. It resolves a TicketMiddlewareRegistry from that
 * scope and adds the RegistrationMiddleware resolved from the same scope. It then constructs the
 * store from the registry's collected reducers. Both lookups go through the context's instance
 * registry with an InstanceRequest naming the class and the scope.
 */
package app.di

import app.redux.middleware.RegistrationMiddleware
import app.store.AppStore
import app.redux.middleware.BaseMiddleware
import app.ticket.middleware.registry.TicketMiddlewareRegistry
import app.state.AuthState

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class AuthComponentFactory(private val koinApp: ModuleDefinition) : Lambda<AppStore>(1), Function1<ParameterList, AppStore> {
    override fun invoke(p1: ParameterList): AppStore {
        val middlewareRegistry = (koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        TicketMiddlewareRegistry::class,
                        koinApp.koinContext.getScope("auth"),
                        emptyParameterDefinition()
                )
        ) as TicketMiddlewareRegistry)
        // The cast to BaseMiddleware<AuthState> is checked only against BaseMiddleware at run
        // time, because the AuthState type argument is erased.
        middlewareRegistry
                .addMiddleware(
                        koinApp.koinContext.instanceRegistry.resolve(
                                InstanceRequest(
                                        "",
                                        RegistrationMiddleware::class,
                                        koinApp.koinContext.getScope("auth"),
                                        emptyParameterDefinition()
                                )
                        ) as BaseMiddleware<AuthState>)

        // Reducers are collected only after the addition above, so the store is built from the
        // registry with RegistrationMiddleware already in it.
        return AppStore(middlewareRegistry.collectReducers())
    }
}
