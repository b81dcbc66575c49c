package app.di

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.KoinContext
import org.koin.core.scope.Scope
import org.koin.dsl.module.module
import s.c.g.c_2

/**
 * Middlewares and view models of the app
 */
val appModule = module {
    factory { HomeViewModelFactory(this@module).invoke(this) }
    factory { NotificationsViewModelFactory(this@module).invoke(this) }
    factory { ProfileViewModelFactory(this@module).invoke(this) }
    single { AppDependenciesFactory(this@module).invoke(this) }
    single { AuctionDetailsViewModelFactory(this@module).invoke(this) }
    single { InvoicesViewModelFactory(this@module).invoke(this) }
    single { BranchShareViewModelFactory(this@module).invoke(this) }
    factory { WalletViewModelFactory(this@module).invoke(this) }
    factory { NavigationViewModelFactory(this@module).invoke(this) }
    factory { CheckoutViewModelFactory(this@module).invoke(this) }
    factory { MainViewModelFactory(this@module).invoke(this) }
    single { PuzzleViewModelFactory(this@module).invoke(this) }
    factory { LotsViewModelFactory(this@module).invoke(this) }
    single { TicketsViewModelFactory(this@module).invoke(this) }
    single { AuctionsViewModelFactory(this@module).invoke(this) }
    factory { SettingsViewModelFactory(this@module).invoke(this) }
}

val auctionsModule = module {
}

val ticketsModule = module {
}

val coreModule = module {
}

fun c_2.isNotActive(): Boolean {
    return try {
        a()
        false
    } catch (ex: IllegalStateException) {
        true
    }
}

fun KoinContext.isScopeClosed(id: String): Boolean {
    return try {
        getScope(id).d()
    } catch (t: Throwable) {
        true
    }
}

fun ComponentCallbacks.findScope(id: String): Scope? {
    return try {
        getKoin().getScope(id)
    } catch (t: Throwable) {
        null
    }
}
