/*
 * Creates a TicketFormViewModel around the MainStore resolved from the Koin "main" scope.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.ui.ticketform.TicketFormViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class RStateFactory(private val koinApp: ModuleDefinition) : Lambda<TicketFormViewModel>(1), Function1<ParameterList, TicketFormViewModel> {
    override fun invoke(p1: ParameterList): TicketFormViewModel {
        // Resolution and the cast run on every invoke. A lookup that does not produce a MainStore
        // throws before the view model is created.
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        MainStore::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as MainStore
        // Held in rsState only so it can be returned; nothing else uses it.
        val rsState = TicketFormViewModel(mainStore)
        return rsState
    }
}
