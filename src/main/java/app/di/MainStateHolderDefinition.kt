/*
 * Creates a TicketsViewModel on each invocation and passes it the MainStore resolved from the
 * scope named "main".
 */
package app.di

import app.tickets.TicketsViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [TicketsViewModel] around the store of the "main" scope.
 */
class MainStateHolderDefinition(val module: ModuleDefinition) : Lambda<TicketsViewModel>(1), Function1<ParameterList, TicketsViewModel> {

    override fun invoke(parameters: ParameterList): TicketsViewModel {
        val mainScope: Scope = module.koinContext.getScope("main")
        // The scope and the store are resolved in this order because the store request takes the
        // Scope object obtained on the line above. Swapping them would leave the request without
        // its scope.
        val store: MainStore = module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainStore::class, mainScope, emptyParameterDefinition()))
        return TicketsViewModel(store)
    }
}
