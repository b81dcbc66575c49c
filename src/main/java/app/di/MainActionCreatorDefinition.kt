package app.di

import app.purchase.ticket.TicketDetailsViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds a [TicketDetailsViewModel] around the store of the "main" scope.
 */
class MainActionCreatorDefinition(val module: s.c.c.a.a) : Lambda<TicketDetailsViewModel>(1), Function1<ParameterList, TicketDetailsViewModel> {

    override fun invoke(parameters: ParameterList): TicketDetailsViewModel {
        val mainScope: Scope = module.c().e("main")
        val store: MainStore = module.c().b().n(d_2("", MainStore::class, mainScope, s.c.b.d.a.a()))
        return TicketDetailsViewModel(store)
    }
}
