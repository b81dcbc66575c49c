/*
 * Returns a new LotListViewModel2 each time Koin invokes it, built around the MainStore that the
 * "main" scope resolves.
 */
package app.di

import app.auction.category.LotListViewModel2
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MainStoreCoordinatorFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<LotListViewModel2>(1), Function1<ParameterList, LotListViewModel2> {
    /**
     * emptyParameterDefinition is passed on to resolution, so no caller-supplied values reach the
     * MainStore lookup either.
     */
    override fun invoke(p1: ParameterList) = LotListViewModel2(
            koinContext.koinContext.instanceRegistry.resolve<MainStore>(
                    InstanceRequest("", MainStore::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
