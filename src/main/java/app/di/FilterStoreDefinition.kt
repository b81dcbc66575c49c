package app.di

import g.k.a.n.invoices.InvoicesViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import s.c.b.c.d_2

/**
 * Koin definition that builds an [InvoicesViewModel] around the store of the "main" scope.
 */
class FilterStoreDefinition(val module: s.c.c.a.a) : Lambda<InvoicesViewModel>(1), Function1<ParameterList, InvoicesViewModel> {

    override fun invoke(parameters: ParameterList): InvoicesViewModel {
        val mainScope: Scope = module.c().e("main")
        val store: MainStore = module.c().b().n(d_2("", MainStore::class, mainScope, s.c.b.d.a.a()))
        return InvoicesViewModel(store)
    }
}
