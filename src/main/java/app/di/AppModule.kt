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
import app.redux.middleware.MainMiddleware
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
import app.redux.middleware.registry.AuthMiddlewareRegistry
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
import app.lotdetails.LotDetailsViewModel2
import app.ui.lot.LotPageViewModel
import app.ui.click.LotActionsController
import app.auction.main.MainViewModel
import app.auction.category.BiddingViewModel
import app.auction.category.CategoryViewModel
import app.ui.main.lots.LotDetailsViewModel
import app.auction.category.LotListViewModel
import app.auction.category.LotListViewModel2
import app.ui.profile.ProfileStore
import app.search.ui.SearchViewModel
import app.client.main.screens.about.AboutStoreViewModel
import app.client.main.screens.about.AboutViewModel
import app.alerts.ui.AlertsViewModel
import help.HelpViewModel
import app.ui.settings.profile.ProfileViewModel
import app.ui.ticketform.TicketFormViewModel
import app.tickets.TicketsViewModel
import app.tutorial.TutorialViewModel
import app.ui.unassign.UnassignUserViewModel
import app.ui.user.editprofile.UserProfileViewModel
import app.ui.eventpage.EventPageViewModel
import app.register.login.LoginActionCreator
import app.ui.payment.PaymentViewModel
import app.registration.viewmodel.RegistrationViewModel
import app.purchase.ticket.TicketDetailsViewModel
import com.rendarel.android.helpers.ActivityWatcher
import com.rendarel.android.redux.store.MainStore

internal object AppModule : (s.c.c.a.a) -> Unit {
    override operator fun invoke(module: s.c.c.a.a) {

        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = ActivityWatcher::class,
                kind = s.c.c.b.b.Single,
                isEager = false,
                allowOverride = false,
                definition = ActivityWatcherFactory
            )
        )

        // Scoped definitions are registered first and then bound to their scope
        s.c.c.b.a(
            name = "",
            primaryType = AuctionsMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = RepositoryBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = PaymentMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = InvoicesBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = MainMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = BaseViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = ShareMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = BranchShareViewModelFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = SearchQrMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = ExecutorsBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = LotMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuctionsBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = TicketMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = TicketViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = UserMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = AccountViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = PuzzleMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = PuzzleViewModelFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = FavoritesMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuctionsViewModelFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = GuestListMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuctionDetailsViewModelFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = AuctionGuestMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = AppDependenciesFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = InvoicesMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = InvoicesViewModelFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = TicketFormMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = TicketsViewModelFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = AlertsMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = AlertsBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = TermsConditionsMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = UserBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = FilesMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = FilesBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = BradeTiaMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = BradeTiaBundleFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = ProfileMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = CcViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = ChatMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = ChatViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = HelpMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = HelpViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = ContactMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = ContactViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = EventPageMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = LoginViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = RegistrationMiddleware::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = RegisterViewModelDefinition(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "auth")
        }
        s.c.c.b.a(
            name = "",
            primaryType = AppMiddlewareRegistry::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = NetworkConfigDefinition
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }
        s.c.c.b.a(
            name = "",
            primaryType = AuthMiddlewareRegistry::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = RetryPolicyDefinition
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "auth")
        }
        s.c.c.b.a(
            name = "",
            primaryType = MainStore::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = MainStoreEffectsFactory2(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "main")
        }

        s.c.c.b.a(
            name = "",
            primaryType = AppStore::class,
            kind = s.c.c.b.b.Scope,
            isEager = false,
            allowOverride = false,
            definition = AuthComponentFactory(module)
        ).also {
            module.b().add(it)
            s.c.b.g.a.d(it, "auth")
        }
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = AuctionsViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = DialogStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = UnassignUserViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = UserStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = IntroViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = ImageStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = AuctionViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = NavigationStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = MainViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = BiddingViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = HomeViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = LotDetailsViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = NavigationViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = CategoryViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = ProfileViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = SearchViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = NotificationsViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = LotPageViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreActionsFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = LotDetailsViewModel2::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreReducerFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = GalleryViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreNavigationFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = LotListViewModel2::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreCoordinatorFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = LotActionsController::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreCacheFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = TicketsViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStateHolderDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = TicketDetailsViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainActionCreatorDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = ProfileStore::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = ProfileStoreDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = LotListViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = NotificationStoreDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = GuestListViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = EventStoreDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = GuestCheckInViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = CheckoutStoreDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = InvoicesViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = FilterStoreDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = TicketFormViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = RStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = AlertsViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = CartStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = AboutViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = HomeStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = AdminToolsViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = BidListStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = TutorialViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = TimerStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = ZalbeVelViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = OrderStateFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = ChatViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreDefinition(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = ProfileViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = SettingsViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = PaymentViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = WalletViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = UserProfileViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = CheckoutViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = HelpViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = LotsViewModelFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = AboutStoreViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreEffectsFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = EventPageViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = MainStoreSettingsFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = RegistrationViewModel::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = AuthGatewayFactory(module)
            )
        )
        module.b().add(
            s.c.c.b.a(
                name = "",
                primaryType = LoginActionCreator::class,
                kind = s.c.c.b.b.Factory,
                isEager = false,
                allowOverride = false,
                definition = AuthActivityGateFactory(module)
            )
        )
    }
}
