/*
 * Creates an IntroViewModel around the MainStore resolved from the Koin "main" scope.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.auction.cardentry.IntroViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class ImageStateFactory(private val koinApp: ModuleDefinition) :
    Lambda<IntroViewModel>(1), Function1<ParameterList, IntroViewModel> {
    override fun invoke(p1: ParameterList): IntroViewModel {
        // The request names MainStore, the main scope and an empty parameter definition. A result
        // that is not a MainStore makes the cast throw before IntroViewModel is constructed.
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                MainStore::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as MainStore
        return IntroViewModel(mainStore)
    }
}
