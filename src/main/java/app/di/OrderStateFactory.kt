/*
 * Creates a ZalbeVelViewModel wrapping the MainStore looked up in the Koin "main" scope each time
 * it is invoked.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.zalbevel.ZalbeVelViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class OrderStateFactory(private val koinApp: ModuleDefinition) :
    Lambda<ZalbeVelViewModel>(1), Function1<ParameterList, ZalbeVelViewModel> {
    override fun invoke(p1: ParameterList): ZalbeVelViewModel {
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                MainStore::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as MainStore
        // The view model receives the store resolved just above and no other dependency.
        return ZalbeVelViewModel(mainStore)
    }
}
