/*
 * Fills a Koin module definition with the app's object graph: one app-wide single, a group of
 * middlewares, registries and stores bound to the "main" or "auth" scope, and a long run of
 * factory-kind view models. Each BeanDefinition pairs the type callers look up with a builder.
 * Most builders are constructed with the module, so they resolve their own dependencies from the
 * Koin context when invoked rather than when registered. No definition is eager, so running this
 * only fills the list. Scoped instances then live as long as their named scope, while factory ones
 * are rebuilt on each request.
 */
package app.di

import app.redux.middleware.AlertsMiddleware
import app.redux.middleware.AuctionGuestMiddleware
import app.redux.middleware.AuctionsMiddleware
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
import app.redux.middleware.RegistrationMiddleware
import app.redux.middleware.SearchQrMiddleware
import app.redux.middleware.ShareMiddleware
import app.redux.middleware.TermsConditionsMiddleware
import app.redux.middleware.TicketFormMiddleware
import app.redux.middleware.TicketMiddleware
import app.redux.middleware.UserMiddleware
import app.ticket.middleware.registry.AppMiddlewareRegistry
import app.ticket.middleware.registry.TicketMiddlewareRegistry
import app.store.AppStore
import app.auction.ui.admin.AdminToolsViewModel
import app.auction.viewmodel.AuctionViewModel
import app.auctions.list.AuctionsViewModel
import app.chat.tabs.ChatViewModel
import app.checkin.guest.viewmodel.GuestCheckInViewModel
import app.zalbevel.ZalbeVelViewModel
import app.gallery.GalleryViewModel
import app.checkin.guest.list.GuestListViewModel
import app.auction.cardentry.IntroViewModel
import g.k.a.n.invoices.InvoicesViewModel
import app.lotdetails.LotDetailsViewModel as LotDetailsViewModel2
import app.lotdetails.LotPageViewModel
import app.ui.click.LotActionsController
import app.auction.main.MainViewModel
import app.auction.category.BiddingViewModel
import app.auction.category.CategoryViewModel
import app.auction.category.LotDetailsViewModel
import app.auction.category.LotListViewModel
import app.auction.category.LotListViewModel2
import app.ui.update.ProfileStore
import app.search.ui.SearchViewModel
import app.client.main.screens.about.AboutStoreViewModel
import app.client.main.screens.about.AboutViewModel
import app.alerts.ui.AlertsViewModel
import help.HelpViewModel
import app.profile.ProfileViewModel
import app.ui.ticketform.TicketFormViewModel
import app.tickets.TicketsViewModel
import app.tutorial.TutorialViewModel
import app.ui.auction.UnassignUserViewModel
import app.ui.profile.ProfileViewModel as UserProfileViewModel
import app.ui.eventpage.EventPageViewModel
import app.register.login.LoginActionCreator
import app.ui.payment.PaymentViewModel
import app.registration.viewmodel.RegistrationViewModel
import app.purchase.ticket.TicketDetailsViewModel
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.redux.store.MainStore
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.scope.setScope

/**
 * A stateless object used as a function of the module definition. Running it twice on one
 * ModuleDefinition would add a second copy of each type, and every definition here sets
 * allowOverride = false.
 */
internal object AppModule : (ModuleDefinition) -> Unit {
    /**
     * Only appends to module.definitions and sets scope attributes. With isEager = false on every
     * definition, nothing is built here, and a builder whose dependency is missing fails only when
     * its type is first requested. Because resolution is lazy, the registration order below does
     * not limit which definition may depend on which.
     */
    override operator fun invoke(module: ModuleDefinition) {

        // Kind.Single keeps one ActivityWatcher for the whole Koin context, independent of the
        // "main" and "auth" scopes, so closing either scope leaves it alive. Its builder is the
        // shared ActivityWatcherFactory.instance, which is not given the module.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = ActivityWatcher::class,
                kind = Kind.Single,
                isEager = false,
                allowOverride = false,
                definition = ActivityWatcherFactory.instance
            )
        )

        // Scoped definitions are registered first and then bound to their scope
        BeanDefinition(
            name = "",
            primaryType = AuctionsMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = RepositoryBundleFactory(module)
        ).also {
            // The list keeps a reference to this same object, so the scope name set on the next
            // line still reaches the registered definition.
            module.definitions.add(it)
            // Binding to "main" gives one AuctionsMiddleware per main scope. Repeated requests
            // while that scope is open return the same instance; once the scope is closed and
            // created again, the next request builds a fresh one through RepositoryBundleFactory.
            it.setScope("main")
        }
        // Every definition in this file uses the empty name, so the type alone is the lookup key.
        // With allowOverride = false, another PaymentMiddleware definition under that name would
        // be refused rather than replace this one.
        BeanDefinition(
            name = "",
            primaryType = PaymentMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = InvoicesBundleFactory(module)
        ).also {
            module.definitions.add(it)
            // Like the other middlewares down to EventPageMiddleware, this one is bound to "main",
            // so they are all created lazily within that scope and dropped together when it
            // closes.
            it.setScope("main")
        }
        // NavigationMiddleware comes from a different package than the other middlewares, but it
        // is registered and scoped the same way.
        BeanDefinition(
            name = "",
            primaryType = NavigationMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = BaseViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        // The builder object is created once, here at registration, and it holds the module. Koin
        // calls its invoke each time a new main scope first needs a ShareMiddleware, so any state
        // the builder keeps carries over from one scope to the next.
        BeanDefinition(
            name = "",
            primaryType = ShareMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = BranchShareViewModelFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        // Callers find this entry by SearchQrMiddleware alone; the builder's class name plays no
        // part in the lookup.
        BeanDefinition(
            name = "",
            primaryType = SearchQrMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = ExecutorsBundleFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = LotMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuctionsBundleFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = TicketMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = TicketViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = UserMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = AccountViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = PuzzleMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = PuzzleViewModelFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = FavoritesMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuctionsViewModelFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = GuestListMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuctionDetailsViewModelFactory(module)
        ).also {
            module.definitions.add(it)
            // Resolving GuestListMiddleware while no main scope exists fails, because its
            // definition is tied to that scope name.
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = AuctionGuestMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = AppDependenciesFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        // InvoicesMiddleware is kept per main scope. Any factory view model that resolves it
        // inside one main scope therefore shares the same instance with every other such caller in
        // that scope.
        BeanDefinition(
            name = "",
            primaryType = InvoicesMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = InvoicesViewModelFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = TicketFormMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = TicketsViewModelFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = AlertsMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = AlertsBundleFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = TermsConditionsMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = UserBundleFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = FilesMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = FilesBundleFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = BradeTiaMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = BradeTiaBundleFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = ProfileMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = CcViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        // ChatMiddleware is kept per main scope, while ChatViewModel further down is rebuilt on
        // each request.
        BeanDefinition(
            name = "",
            primaryType = ChatMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = ChatViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = HelpMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = HelpViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        BeanDefinition(
            name = "",
            primaryType = ContactMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = ContactViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        // This is the last of the main-scoped middlewares; the next one is bound to the auth scope
        // instead.
        BeanDefinition(
            name = "",
            primaryType = EventPageMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = LoginViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        // This is the only middleware bound to "auth". It is created within the auth scope,
        // survives the closing of "main", and cannot be resolved while no auth scope exists.
        BeanDefinition(
            name = "",
            primaryType = RegistrationMiddleware::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = RegisterViewModelDefinition(module)
        ).also {
            module.definitions.add(it)
            it.setScope("auth")
        }
        // NetworkConfigDefinition is passed as it is rather than constructed with the module, so
        // unlike most builders above it receives no module reference.
        BeanDefinition(
            name = "",
            primaryType = AppMiddlewareRegistry::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = NetworkConfigDefinition
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }
        // This registry is bound to "auth", while AppMiddlewareRegistry above is bound to "main".
        // Closing main therefore drops that registry and keeps this one.
        BeanDefinition(
            name = "",
            primaryType = TicketMiddlewareRegistry::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = RetryPolicyDefinition
        ).also {
            module.definitions.add(it)
            it.setScope("auth")
        }
        // This is the MainStore that MainStoreDefinition and the inline CategoryLotsViewModel
        // builder fetch from the main scope. Within one main scope, the chat and category-lots
        // view models work on the same store. Closing main discards it, and the next request
        // builds a new one through MainStoreEffectsFactory2.
        BeanDefinition(
            name = "",
            primaryType = MainStore::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = MainStoreEffectsFactory2(module)
        ).also {
            module.definitions.add(it)
            it.setScope("main")
        }

        // AppStore is bound to "auth", so it and MainStore have separate lifetimes: a new main
        // scope gets a new MainStore, while the AppStore of the open auth scope stays.
        BeanDefinition(
            name = "",
            primaryType = AppStore::class,
            kind = Kind.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuthComponentFactory(module)
        ).also {
            module.definitions.add(it)
            it.setScope("auth")
        }
        // From here to the end, every definition is Kind.Factory. Koin keeps no instance, so each
        // request for AuctionsViewModel runs DialogStateFactory again and returns a new object.
        // State that should outlast one screen has to live in the scoped types above.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = AuctionsViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = DialogStateFactory(module)
            )
        )
        // Factory definitions carry no scope attribute. Only the dependencies their builders look
        // up decide which scopes must exist when they are requested.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = UnassignUserViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = UserStateFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = IntroViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = ImageStateFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = AuctionViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = NavigationStateFactory(module)
            )
        )
        // This one is built inline instead of through a builder class. The lambda ignores the
        // request parameters and looks up MainStore in the main scope on every call, so a main
        // scope must exist when the view model is requested, not when this module is registered.
        // The full package name is used because this class is not imported.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = app.auction.category.CategoryLotsViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = { _: org.koin.core.parameter.ParameterList ->
                    app.auction.category.CategoryLotsViewModel(module.get<MainStore>(scope = module.koinContext.getScope("main")))
                }
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = MainViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainViewModelFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = BiddingViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = HomeViewModelFactory(module)
            )
        )
        // This LotDetailsViewModel is the class from app.auction.category. The class with the same
        // simple name from app.lotdetails is imported as LotDetailsViewModel2 and has its own
        // entry below, so the two are looked up as different types.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = LotDetailsViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = NavigationViewModelFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = CategoryViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = ProfileViewModelFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = SearchViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = NotificationsViewModelFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = LotPageViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreActionsFactory(module)
            )
        )
        // LotDetailsViewModel2 is the alias for app.lotdetails.LotDetailsViewModel, so requesting
        // that class finds this entry.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = LotDetailsViewModel2::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreReducerFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = GalleryViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreNavigationFactory(module)
            )
        )
        // Unlike LotDetailsViewModel2, LotListViewModel2 is a separate class in
        // app.auction.category, not an alias. LotListViewModel has its own entry further down.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = LotListViewModel2::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreCoordinatorFactory(module)
            )
        )
        // This is registered as a factory like the view models around it, so each request builds a
        // new LotActionsController.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = LotActionsController::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreCacheFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = TicketsViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStateHolderDefinition(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = TicketDetailsViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainActionCreatorDefinition(module)
            )
        )
        // ProfileStore is a factory as well, so two callers asking for it get separate stores,
        // unlike the single MainStore shared within a main scope.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = ProfileStore::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = ProfileStoreDefinition(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = LotListViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = NotificationStoreDefinition(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = GuestListViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = EventStoreDefinition(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = GuestCheckInViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = CheckoutStoreDefinition(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = InvoicesViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = FilterStoreDefinition(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = TicketFormViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = RStateFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = AlertsViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = CartStateFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = AboutViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = HomeStateFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = AdminToolsViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = BidListStateFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = TutorialViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = TimerStateFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = ZalbeVelViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = OrderStateFactory(module)
            )
        )
        // MainStoreDefinition hands each new ChatViewModel the MainStore of the main scope, so
        // requesting a ChatViewModel needs an open main scope.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = ChatViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreDefinition(module)
            )
        )
        // ProfileViewModel here is app.profile.ProfileViewModel. app.ui.profile.ProfileViewModel
        // is imported as UserProfileViewModel and gets its own entry below.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = ProfileViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = SettingsViewModelFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = PaymentViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = WalletViewModelFactory(module)
            )
        )
        // This is the alias for app.ui.profile.ProfileViewModel; its distinct class keeps it apart
        // from the ProfileViewModel entry above.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = UserProfileViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = CheckoutViewModelFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = HelpViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = LotsViewModelFactory(module)
            )
        )
        // MainStoreEffectsFactory here builds AboutStoreViewModel. It is a different class from
        // MainStoreEffectsFactory2, which builds the scoped MainStore.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = AboutStoreViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreEffectsFactory(module)
            )
        )
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = EventPageViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreSettingsFactory(module)
            )
        )
        // RegistrationViewModel is rebuilt on each request, while RegistrationMiddleware above
        // persists for the life of the auth scope.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = RegistrationViewModel::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = AuthGatewayFactory(module)
            )
        )
        // This is the last entry. LoginActionCreator is also factory-kind, so each request builds
        // a new one through AuthActivityGateFactory.
        module.definitions.add(
            BeanDefinition(
                name = "",
                primaryType = LoginActionCreator::class,
                kind = Kind.Factory,
                isEager = false,
                allowOverride = false,
                definition = AuthActivityGateFactory(module)
            )
        )
    }
}
