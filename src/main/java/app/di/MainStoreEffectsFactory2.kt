package app.di

import com.rendarel.android.redux.store.MainStore

import app.redux.middleware.AlertsMiddleware
import app.redux.middleware.AuctionGuestMiddleware
import app.redux.middleware.AuctionsMiddleware
import app.redux.middleware.BaseMiddleware
import app.redux.middleware.ChatMiddleware
import app.redux.middleware.ContactMiddleware
import app.redux.middleware.EventPageMiddleware
import app.redux.middleware.FavoritesMiddleware
import app.redux.middleware.FilesMiddleware
import app.redux.middleware.GuestListMiddleware
import app.redux.middleware.HelpMiddleware
import app.redux.middleware.InvoicesMiddleware
import app.redux.middleware.LotMiddleware
import app.redux.middleware.MainMiddleware
import app.redux.middleware.PaymentMiddleware
import app.redux.middleware.ProfileMiddleware
import app.redux.middleware.PuzzleMiddleware
import app.redux.middleware.BradeTiaMiddleware
import app.redux.middleware.SearchQrMiddleware
import app.redux.middleware.ShareMiddleware
import app.redux.middleware.TermsConditionsMiddleware
import app.redux.middleware.TicketFormMiddleware
import app.redux.middleware.TicketMiddleware
import app.redux.middleware.UserMiddleware
import app.ticket.middleware.registry.AppMiddlewareRegistry

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList

import s.c.b.c.d_2

class MainStoreEffectsFactory2(private val koinApp: s.c.c.a.a) : Lambda<MainStore>(1), Function1<ParameterList, MainStore> {
    override fun invoke(p1: ParameterList): MainStore {
        val appMiddlewareRegistry = koinApp.c().b().n(
                d_2(
                        "",
                        AppMiddlewareRegistry::class,
                        koinApp.c().e("main"),
                        s.c.b.d.a.a()
                )
        ) as AppMiddlewareRegistry
        with(appMiddlewareRegistry) {
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    MainMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    AuctionsMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    PaymentMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    ShareMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    SearchQrMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    LotMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    TicketMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    UserMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    PuzzleMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    FavoritesMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    GuestListMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    AuctionGuestMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    InvoicesMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    TicketFormMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    AlertsMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    TermsConditionsMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    FilesMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    BradeTiaMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    ChatMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    ProfileMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    HelpMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    ContactMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)
            addMiddleware(
                    koinApp.c().b().n(
                            d_2(
                                    "",
                                    EventPageMiddleware::class,
                                    koinApp.c().e("main"),
                                    s.c.b.d.a.a()
                            )
                    ) as BaseMiddleware)

        }

        val mainStore = MainStore(appMiddlewareRegistry.collectReducers())
        return mainStore
    }
}
