/*
 * Creates an EventPageViewModel on each call, giving it the MainStore resolved from the "main"
 * scope and ignoring the ParameterList.
 */
package app.di

import app.ui.eventpage.EventPageViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MainStoreSettingsFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<EventPageViewModel>(1), Function1<ParameterList, EventPageViewModel> {
    /**
     * Resolution goes through the module definition's registry on every invoke, so each call
     * yields a new view model paired with the store the scope currently resolves.
     */
    override fun invoke(p1: ParameterList) = EventPageViewModel(
            koinContext.koinContext.instanceRegistry.resolve<MainStore>(
                    InstanceRequest("", MainStore::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
