/*
 * Builds the lot details view model, imported under the alias LotDetailsViewModel2, from the
 * MainStore resolved in the "main" scope. p1 is ignored.
 */
package app.di

import app.lotdetails.LotDetailsViewModel as LotDetailsViewModel2
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MainStoreReducerFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<LotDetailsViewModel2>(1), Function1<ParameterList, LotDetailsViewModel2> {
    /**
     * LotDetailsViewModel2 is app.lotdetails.LotDetailsViewModel through the import alias, so
     * changing that import changes which class this factory produces.
     */
    override fun invoke(p1: ParameterList) = LotDetailsViewModel2(
            koinContext.koinContext.instanceRegistry.resolve<MainStore>(
                    InstanceRequest("", MainStore::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
