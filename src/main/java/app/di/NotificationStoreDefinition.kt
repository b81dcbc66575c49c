/*
 * Builds a LotListViewModel around the MainStore resolved from the scope named "main", creating a
 * new view model on each call to invoke.
 */
package app.di

import app.auction.category.LotListViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [LotListViewModel] around the store of the "main" scope.
 */
class NotificationStoreDefinition(val module: ModuleDefinition) : Lambda<LotListViewModel>(1), Function1<ParameterList, LotListViewModel> {

    override fun invoke(parameters: ParameterList): LotListViewModel {
        val mainScope: Scope = module.koinContext.getScope("main")
        // The store is the view model's only constructor argument, so this scoped lookup is the
        // only dependency this definition resolves.
        val store: MainStore = module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainStore::class, mainScope, emptyParameterDefinition()))
        return LotListViewModel(store)
    }
}
