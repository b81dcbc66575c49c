/*
 * Creates a LotPageViewModel on each call, passing it the MainStore resolved from the "main"
 * scope. The ParameterList argument is ignored.
 */
package app.di

import app.lotdetails.LotPageViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MainStoreActionsFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<LotPageViewModel>(1), Function1<ParameterList, LotPageViewModel> {
    /**
     * The scope is fetched by name on every call, so the MainStore passed in depends on what the
     * "main" scope resolves when invoke runs.
     */
    override fun invoke(p1: ParameterList) = LotPageViewModel(
            koinContext.koinContext.instanceRegistry.resolve<MainStore>(
                    InstanceRequest("", MainStore::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
