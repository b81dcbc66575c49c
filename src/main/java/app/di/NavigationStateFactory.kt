/*
 * Creates an AuctionViewModel around the MainStore resolved from the Koin "main" scope.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.auction.viewmodel.AuctionViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


/**
 * Lambda with arity 1 plus Function1<ParameterList, AuctionViewModel> lets an instance be used as
 * a one-argument function that produces the view model.
 */
class NavigationStateFactory(private val koinApp: ModuleDefinition) :
    Lambda<AuctionViewModel>(1), Function1<ParameterList, AuctionViewModel> {
    override fun invoke(p1: ParameterList): AuctionViewModel {
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                MainStore::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as MainStore
        return AuctionViewModel(mainStore)
    }
}
