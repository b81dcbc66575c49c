/*
 * Constructs an AboutStoreViewModel on each call from the MainStore resolved in the "main" scope,
 * ignoring the incoming ParameterList.
 */
package app.di

import app.client.main.screens.about.AboutStoreViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MainStoreEffectsFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<AboutStoreViewModel>(1), Function1<ParameterList, AboutStoreViewModel> {
    /**
     * The request is keyed by the MainStore class within the "main" scope, and p1 is never
     * consulted.
     */
    override fun invoke(p1: ParameterList) = AboutStoreViewModel(
            koinContext.koinContext.instanceRegistry.resolve<MainStore>(
                    InstanceRequest("", MainStore::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
