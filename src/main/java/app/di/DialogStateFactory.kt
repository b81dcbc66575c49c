/*
 * Creates an AuctionsViewModel for the MainStore resolved from the Koin "main" scope on each
 * invoke.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.auctions.list.AuctionsViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class DialogStateFactory(private val koinApp: ModuleDefinition) : Lambda<AuctionsViewModel>(1), Function1<ParameterList, AuctionsViewModel> {
    override fun invoke(p1: ParameterList): AuctionsViewModel {
        // This factory resolves the store on every call. Whether successive view models share one
        // store depends on how MainStore is declared in the main scope.
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        MainStore::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as MainStore
        return AuctionsViewModel(mainStore)
    }
}
