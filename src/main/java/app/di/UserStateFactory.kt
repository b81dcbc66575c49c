/*
 * Creates an UnassignUserViewModel from two lookups in the Koin "main" scope: the
 * AuctionsRepository and the MainStore. Both are resolved on every invoke and cast to their
 * classes before the view model is built.
 */
package app.di

import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.redux.store.MainStore

import app.ui.auction.UnassignUserViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class UserStateFactory(private val koinApp: ModuleDefinition) : Lambda<UnassignUserViewModel>(1), Function1<ParameterList, UnassignUserViewModel> {
    override fun invoke(p1: ParameterList): UnassignUserViewModel {
        val auctionsRepository = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        AuctionsRepository::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as AuctionsRepository
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        MainStore::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as MainStore
        // The repository is passed before the store, matching the constructor's parameter order.
        // Swapping the two lookups above would change only the order of resolution, not the
        // arguments.
        return UnassignUserViewModel(auctionsRepository, mainStore)
    }
}
