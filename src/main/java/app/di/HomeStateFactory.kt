/*
 * Wraps the MainStore from the Koin "main" scope in a new AboutViewModel.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.client.main.screens.about.AboutViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


/**
 * The Lambda(1) base and the Function1 interface give this class the shape of a function from
 * ParameterList to AboutViewModel. koinApp supplies the context whose instance registry performs
 * the lookup.
 */
class HomeStateFactory(private val koinApp: ModuleDefinition) : Lambda<AboutViewModel>(1), Function1<ParameterList, AboutViewModel> {
    override fun invoke(p1: ParameterList): AboutViewModel {
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                        "",
                        MainStore::class,
                        koinApp.koinContext.getScope("main"),
                        emptyParameterDefinition()
                )
        ) as MainStore
        return AboutViewModel(mainStore)
    }
}
