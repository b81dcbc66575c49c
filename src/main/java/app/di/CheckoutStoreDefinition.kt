package app.di

import app.checkin.guest.viewmodel.GuestCheckInViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [GuestCheckInViewModel] around the store of the "main" scope.
 */
class CheckoutStoreDefinition(val module: s.c.c.a.a) : Lambda<GuestCheckInViewModel>(1), Function1<ParameterList, GuestCheckInViewModel> {

    override fun invoke(parameters: ParameterList): GuestCheckInViewModel {
        val mainScope: Scope = module.c().e("main")
        val store: MainStore = module.c().b().n(d_2("", MainStore::class, mainScope, s.c.b.d.a.a()))
        return GuestCheckInViewModel(store)
    }
}
