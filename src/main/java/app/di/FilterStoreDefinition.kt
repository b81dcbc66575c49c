/*
 * Produces an InvoicesViewModel backed by the MainStore from the scope named "main", and requests
 * the store anew on every call to invoke.
 */
package app.di

import g.k.a.n.invoices.InvoicesViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds an [InvoicesViewModel] around the store of the "main" scope.
 */
class FilterStoreDefinition(val module: ModuleDefinition) : Lambda<InvoicesViewModel>(1), Function1<ParameterList, InvoicesViewModel> {

    override fun invoke(parameters: ParameterList): InvoicesViewModel {
        val mainScope: Scope = module.koinContext.getScope("main")
        // The request carries the scope and an empty parameter definition, so no values are
        // forwarded to the MainStore lookup.
        val store: MainStore = module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainStore::class, mainScope, emptyParameterDefinition()))
        return InvoicesViewModel(store)
    }
}
