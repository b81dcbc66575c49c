package app.di

import app.redux.middleware.RegistrationMiddleware
import app.store.AppStore
import app.redux.middleware.BaseMiddleware
import app.ticket.middleware.registry.TicketMiddlewareRegistry

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

import s.c.b.c.d_2

class AuthComponentFactory(private val koinApp: s.c.c.a.a) : Lambda<AppStore>(1), Function1<ParameterList, AppStore> {
    override fun invoke(p1: ParameterList): AppStore {
        val middlewareRegistry = (koinApp.c().b().n(
                d_2(
                        "",
                        TicketMiddlewareRegistry::class,
                        koinApp.c().e("auth"),
                        s.c.b.d.a.a()
                )
        ) as TicketMiddlewareRegistry)
        middlewareRegistry
                .addMiddleware(
                        koinApp.c().b().n(
                                d_2(
                                        "",
                                        RegistrationMiddleware::class,
                                        koinApp.c().e("auth"),
                                        s.c.b.d.a.a()
                                )
                        ) as BaseMiddleware)

        return AppStore(middlewareRegistry.collectReducers())
    }
}
