/*
 * Declares the Koin dependency graph. An executor, a Twilio helper and the app executors are
 * singletons. Repositories and the share API are bound to their interfaces in the "main" scope,
 * and the registration repository sits in "auth". A separate module registers view-model and
 * middleware factories. Scoped definitions resolve only while their scope is open, which
 * ScopeLifecycleCallbacks arranges around the matching activities. The trailing extension
 * functions probe Koin by calling into it and treat a thrown exception as "absent", so callers can
 * test for a running context or an open scope without crashing.
 */
package app.di

import com.rendarel.android.data.AlertsRepository
import com.rendarel.android.data.AlertsRepositoryImpl
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AppExecutorsImpl
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.AuctionsRepositoryImpl
import com.rendarel.android.data.BidRepository
import com.rendarel.android.data.BidRepositoryImpl
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.CCRepositoryImpl
import com.rendarel.android.data.ChatRepository
import com.rendarel.android.data.ChatRepositoryImpl
import com.rendarel.android.data.ContactRepository
import com.rendarel.android.data.ContactRepositoryImpl
import com.rendarel.android.data.CredentialsManager
import com.rendarel.android.data.CredentialsManagerImpl
import com.rendarel.android.data.FCMRepository
import com.rendarel.android.data.FCMRepositoryImpl
import com.rendarel.android.data.FilesRepository
import com.rendarel.android.data.FilesRepositoryImpl
import com.rendarel.android.data.HelpRepository
import com.rendarel.android.data.HelpRepositoryImpl
import com.rendarel.android.data.InvoicesRepository
import com.rendarel.android.data.InvoicesRepositoryImpl
import com.rendarel.android.data.PuzzleRepository
import com.rendarel.android.data.PuzzleRepositoryImpl
import com.rendarel.android.data.BradeTiaRepository
import com.rendarel.android.data.BradeTiaRepositoryImpl
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.data.TicketRepository
import com.rendarel.android.data.TicketRepositoryImpl
import com.rendarel.android.data.UserRepository
import com.rendarel.android.data.UserRepositoryImpl
import com.rendarel.android.data.network.api_services.BranchShareApi
import com.rendarel.android.data.network.api_services.BranchShareImpl
import com.rendarel.android.data.ws.RegisterRepositoryImpl
import com.rendarel.android.helpers.twilio.TwilioChatUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.context.ModuleDefinition
import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.KoinContext
import org.koin.core.scope.Scope
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext

class KoinModules {
  /**
   * Implements (ModuleDefinition) -> Unit, so the object itself can be passed as a module body;
   * invoke registers every definition on the given module.
   */
  object AppDefinitions: (ModuleDefinition) -> Unit {

    override fun invoke (module: ModuleDefinition) {
      // Inside with(module), the single, scope and bind calls go to the ModuleDefinition that was
      // passed in.
      with(module) {
        /* Executors */
        single<Executor> { Executors.newSingleThreadExecutor() } bind Executor::class

        /* Utils */
        single<TwilioChatUtil> { TwilioChatUtil(get()) }

        /* App Executors */
        single<AppExecutorsImpl> { AppExecutorsImpl() } bind AppExecutors::class

        /* CCRepository   */
        scope<CCRepositoryImpl>("main") {
          // Each get() is resolved by parameter type when the main scope first builds the
          // instance. Every needed type must therefore be defined in a module that is loaded by
          // then.
          CCRepositoryImpl(
            executors=get(),
            api=get(),
            paymentsApi=get(),
          )
        } bind CCRepository::class

        scope<CredentialsManagerImpl>("main") {
          CredentialsManagerImpl(
            api=get(),
          )
        } bind CredentialsManager::class

        scope<AuctionsRepositoryImpl>("main") {
          AuctionsRepositoryImpl(
            executors=get(),
            networkAuctions=get(),
            fileUploader=get(),
          )
        } bind AuctionsRepository::class

        scope<UserRepositoryImpl>("main") {
          UserRepositoryImpl(
            executors=get(),
            userApi=get(),
            appApi=get(),
          )
        } bind UserRepository::class

        // Needs a TicketRepository, which the same main scope provides through
        // TicketRepositoryImpl.
        scope<BranchShareImpl>("main") {
          BranchShareImpl(
            ticketRepository=get(),
            activityWatcher=get(),
          )
        } bind BranchShareApi::class

        scope<InvoicesRepositoryImpl>("main") {
          InvoicesRepositoryImpl(
            executors=get(),
            api=get(),
          )
        } bind InvoicesRepository::class

        scope<BidRepositoryImpl>("main") {
          BidRepositoryImpl(
            executors=get(),
            api=get(),
          )
        } bind BidRepository::class

        scope<TicketRepositoryImpl>("main") {
          TicketRepositoryImpl(
            executors=get(),
            api=get(),
          )
        } bind TicketRepository::class

        scope<PuzzleRepositoryImpl>("main") {
          PuzzleRepositoryImpl(
            executors=get(),
            api=get(),
          )
        } bind PuzzleRepository::class

        scope<FCMRepositoryImpl>("main") {
          FCMRepositoryImpl(
            appExecutors=get(),
            api=get(),
          )
        } bind FCMRepository::class

        scope<AlertsRepositoryImpl>("main") {
          AlertsRepositoryImpl(
            executors=get(),
            api=get(),
          )
        } bind AlertsRepository::class


        scope<FilesRepositoryImpl>("main") {
          FilesRepositoryImpl(
            executors=get(),
            api=get(),
          )
        } bind FilesRepository::class

        scope<BradeTiaRepositoryImpl>("main") {
          BradeTiaRepositoryImpl(
            executors=get(),
            api=get(),
          )
        } bind BradeTiaRepository::class

        // Positional get() calls follow ChatRepositoryImpl's constructor order, and each resolves
        // by its parameter's type.
        scope<ChatRepositoryImpl>("main") { ChatRepositoryImpl(get(), get(), get()) } bind ChatRepository::class
        scope<HelpRepositoryImpl>("main") { HelpRepositoryImpl(helpApi=get(), appExecutors=get()) } bind HelpRepository::class
        scope<ContactRepositoryImpl>("main") { ContactRepositoryImpl(api=get(), executors=get()) } bind ContactRepository::class

        // This is the only definition in "auth". That scope is opened and closed with
        // RegisterActivity and RendarelRoutesActivity.
        scope<RegisterRepositoryImpl>("auth") {
          RegisterRepositoryImpl(
            executors=get(),
            countryApi=get(),
            registerApi=get(),
            userApi=get(),
            auctionsApi=get(),
          )
        } bind RegisterRepository::class
      }
    }
  }
}

/**
 * Middlewares and view models of the app
 */
val appModule = module {
    // factory builds a new object on every lookup, while single keeps the first one for the whole
    // Koin context. `it` forwards the lookup parameters to the factory.
    factory { HomeViewModelFactory(this@module).invoke(it) }
    factory { NotificationsViewModelFactory(this@module).invoke(it) }
    factory { ProfileViewModelFactory(this@module).invoke(it) }
    // Because it is a single, the parameters from the first lookup decide the instance that every
    // later lookup receives.
    single { AppDependenciesFactory(this@module).invoke(it) }
    single { AuctionDetailsViewModelFactory(this@module).invoke(it) }
    single { InvoicesViewModelFactory(this@module).invoke(it) }
    single { BranchShareViewModelFactory(this@module).invoke(it) }
    factory { WalletViewModelFactory(this@module).invoke(it) }
    factory { NavigationViewModelFactory(this@module).invoke(it) }
    factory { CheckoutViewModelFactory(this@module).invoke(it) }
    factory { MainViewModelFactory(this@module).invoke(it) }
    single { PuzzleViewModelFactory(this@module).invoke(it) }
    factory { LotsViewModelFactory(this@module).invoke(it) }
    single { TicketsViewModelFactory(this@module).invoke(it) }
    single { AuctionsViewModelFactory(this@module).invoke(it) }
    factory { SettingsViewModelFactory(this@module).invoke(it) }
}

/**
 * These modules are empty, so loading them adds no definitions.
 */
val auctionsModule = module {
}

val ticketsModule = module {
}

val coreModule = module {
}

/**
 * getKoin throws IllegalStateException when Koin has not been started, which maps to true here.
 * Other exceptions propagate.
 */
fun StandAloneContext.isNotActive(): Boolean {
    return try {
        getKoin()
        false
    } catch (ex: IllegalStateException) {
        true
    }
}

/**
 * Any failure from getScope, not just a missing scope, counts as closed.
 */
fun KoinContext.isScopeClosed(id: String): Boolean {
    return try {
        getScope(id)
        false
    } catch (t: Throwable) {
        true
    }
}

/**
 * Returns the open scope with that id, or null instead of throwing, so callers can check for null
 * once the scope is closed.
 */
fun ComponentCallbacks.findScope(id: String): Scope? {
    return try {
        getKoin().getScope(id)
    } catch (t: Throwable) {
        null
    }
}
