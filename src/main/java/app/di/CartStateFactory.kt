/*
 * Creates an AlertsViewModel wrapping the MainStore looked up in the Koin "main" scope.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.alerts.ui.AlertsViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class CartStateFactory(private val koinApp: ModuleDefinition) : Lambda<AlertsViewModel>(1), Function1<ParameterList, AlertsViewModel> {
    override fun invoke(p1: ParameterList): AlertsViewModel {
        // The as-cast throws if the lookup does not yield a MainStore, so the view model is never
        // built without a store.
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        MainStore::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as MainStore

        return AlertsViewModel(mainStore)
    }
}
