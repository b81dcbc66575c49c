/*
 * Creates an AdminToolsViewModel around the MainStore resolved from the Koin "main" scope each
 * time the function is invoked.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.auction.ui.admin.AdminToolsViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


/**
 * Extends Lambda with arity 1 and implements Function1<ParameterList, AdminToolsViewModel>, so an
 * instance can be passed wherever such a one-argument function is expected.
 */
class BidListStateFactory(private val koinApp: ModuleDefinition) : Lambda<AdminToolsViewModel>(1), Function1<ParameterList, AdminToolsViewModel> {
    override fun invoke(p1: ParameterList): AdminToolsViewModel {
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        MainStore::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as MainStore
        return AdminToolsViewModel(mainStore)
    }
}
