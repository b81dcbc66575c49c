/*
 * Creates a GuestListViewModel on each invocation and gives it the MainStore resolved from the
 * scope named "main".
 */
package app.di

import app.checkin.guest.list.GuestListViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [GuestListViewModel] around the store of the "main" scope.
 */
class EventStoreDefinition(val module: ModuleDefinition) : Lambda<GuestListViewModel>(1), Function1<ParameterList, GuestListViewModel> {

    override fun invoke(parameters: ParameterList): GuestListViewModel {
        // The "main" scope is fetched by name before the store request because the InstanceRequest
        // for MainStore needs the Scope object, not its name.
        val mainScope: Scope = module.koinContext.getScope("main")
        val store: MainStore = module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainStore::class, mainScope, emptyParameterDefinition()))
        return GuestListViewModel(store)
    }
}
