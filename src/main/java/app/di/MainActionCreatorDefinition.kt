/*
 * Supplies a TicketDetailsViewModel built around the MainStore of the scope named "main". The
 * class is internal, so only code in the same Kotlin module can reference it directly.
 */
package app.di

import app.purchase.ticket.TicketDetailsViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [TicketDetailsViewModel] around the store of the "main" scope.
 */
internal class MainActionCreatorDefinition(val module: ModuleDefinition) : Lambda<TicketDetailsViewModel>(1), Function1<ParameterList, TicketDetailsViewModel> {

    override fun invoke(parameters: ParameterList): TicketDetailsViewModel {
        val mainScope: Scope = module.koinContext.getScope("main")
        // The store request names the scope explicitly, so this lookup relies on the "main" scope
        // being reachable from the module's Koin context.
        val store: MainStore = module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainStore::class, mainScope, emptyParameterDefinition()))
        return TicketDetailsViewModel(store)
    }
}
