/*
 * Builds the application's MainStore. It resolves an AppMiddlewareRegistry from the Koin "main"
 * scope, adds twenty-three middlewares resolved from that same scope one after another, then hands
 * the registry's collected reducers to the MainStore constructor. Every dependency is looked up
 * through the context's instance registry with an InstanceRequest naming the class, the main scope
 * and an empty parameter definition. All lookups run eagerly inside invoke, so one missing or
 * mistyped definition stops the store from being created.
 */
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
import com.rendarel.android.redux.middleware.NavigationMiddleware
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
import app.state.AppState

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


/**
 * Extends Lambda with arity 1 and implements Function1<ParameterList, MainStore>, so an instance
 * can be passed wherever a one-argument function from ParameterList to MainStore is expected.
 * koinApp supplies the context used for every lookup below.
 */
class MainStoreEffectsFactory2(private val koinApp: ModuleDefinition) : Lambda<MainStore>(1), Function1<ParameterList, MainStore> {
    /**
     * Each call resolves the registry and every middleware again, then constructs a new MainStore.
     * Whether the registry and middlewares are the same objects across calls depends on how they
     * are declared in the main scope.
     */
    override fun invoke(p1: ParameterList): MainStore {
        // The registry is resolved first because every later step adds to it. Whether the lookup
        // fails or yields something other than an AppMiddlewareRegistry, the non-null as-cast
        // throws and invoke stops here.
        val appMiddlewareRegistry = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        AppMiddlewareRegistry::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as AppMiddlewareRegistry
        // Inside with, each bare addMiddleware call targets appMiddlewareRegistry as its receiver.
        // The additions below run strictly in source order, from first to twenty-third.
        with(appMiddlewareRegistry) {
            // First addition. NavigationMiddleware comes from the com.rendarel.android package
            // rather than app.redux.middleware, yet it is cast to BaseMiddleware<AppState> like
            // the others. Because of type erasure the cast checks only BaseMiddleware, not the
            // AppState argument.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    NavigationMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Second addition. If RepositoryBundleFactory is the definition registered for
            // AuctionsMiddleware, this lookup runs it, which in turn resolves four dependencies
            // from the main scope and AppExecutors with a null scope.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    AuctionsMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Third addition, PaymentMiddleware. If this or any later lookup fails, the exception
            // leaves invoke with the registry still holding the middlewares already added before
            // it.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    PaymentMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Fourth addition, ShareMiddleware. Its request differs from its neighbours only in
            // the requested class.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    ShareMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Fifth addition, SearchQrMiddleware. The generic cast is unchecked, so a middleware
            // built for a different state type would not be rejected at this point.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    SearchQrMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Sixth addition, LotMiddleware, placed after the share and search middlewares. Any
            // registry behaviour that depends on insertion order sees it in this slot.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    LotMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Seventh addition, TicketMiddleware. It is a separate lookup from
            // TicketFormMiddleware, which is added fourteenth.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    TicketMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Eighth addition, UserMiddleware. Like every lookup here, it is cast before being
            // passed, so addMiddleware always receives its declared BaseMiddleware<AppState>
            // argument type.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    UserMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Ninth addition, PuzzleMiddleware, resolved from the main scope like the rest.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    PuzzleMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Tenth addition, FavoritesMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    FavoritesMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Eleventh addition, GuestListMiddleware. It precedes AuctionGuestMiddleware, which is
            // added twelfth.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    GuestListMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Twelfth addition, AuctionGuestMiddleware, immediately after the guest list
            // middleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    AuctionGuestMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Thirteenth addition, InvoicesMiddleware. InvoicesRepository is one of the
            // dependencies RepositoryBundleFactory resolves for AuctionsMiddleware, but nothing in
            // this method passes it on directly.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    InvoicesMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Fourteenth addition, TicketFormMiddleware, seven places after TicketMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    TicketFormMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Fifteenth addition, AlertsMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    AlertsMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Sixteenth addition, TermsConditionsMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    TermsConditionsMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Seventeenth addition, FilesMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    FilesMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Eighteenth addition, BradeTiaMiddleware, resolved and cast the same way as its
            // neighbours.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    BradeTiaMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Nineteenth addition, ChatMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    ChatMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Twentieth addition, ProfileMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    ProfileMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Twenty-first addition, HelpMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    HelpMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Twenty-second addition, ContactMiddleware.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    ContactMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)
            // Twenty-third and last addition, EventPageMiddleware. After it the with block ends
            // and the registry is complete.
            addMiddleware(
                    koinApp.koinContext.instanceRegistry.resolve(
                            InstanceRequest(
                                    "",
                                    EventPageMiddleware::class,
                                    koinApp.koinContext.getScope("main"),
                                    emptyParameterDefinition()
                            )
                    ) as BaseMiddleware<AppState>)

        }

        // collectReducers is called only after all twenty-three additions, so whatever it gathers
        // from the registry reflects the full set. Moving this line above the with block would
        // build the store before any middleware was added.
        val mainStore = MainStore(appMiddlewareRegistry.collectReducers())
        return mainStore
    }
}
