/*
 * Creates a LotActionsController on each call with a single constructor argument, the MainStore
 * resolved in the "main" scope.
 */
package app.di

import app.ui.click.LotActionsController
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MainStoreCacheFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<LotActionsController>(1), Function1<ParameterList, LotActionsController> {
    /**
     * Caller-supplied parameters in p1 are discarded, so the registry lookup for MainStore is the
     * controller's only input.
     */
    override fun invoke(p1: ParameterList) = LotActionsController(
            koinContext.koinContext.instanceRegistry.resolve<MainStore>(
                    InstanceRequest("", MainStore::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
