/*
 * Creates a TutorialViewModel around the MainStore resolved from the Koin "main" scope.
 */
package app.di

import com.rendarel.android.redux.store.MainStore

import app.tutorial.TutorialViewModel

import kotlin.jvm.internal.Lambda

import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition


class TimerStateFactory(private val koinApp: ModuleDefinition) :
    Lambda<TutorialViewModel>(1), Function1<ParameterList, TutorialViewModel> {
    /**
     * Each invoke repeats the lookup and returns a new TutorialViewModel. Whether the store inside
     * is shared depends on how it is declared in the main scope.
     */
    override fun invoke(p1: ParameterList): TutorialViewModel {
        val mainStore = koinApp.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                MainStore::class,
                koinApp.koinContext.getScope("main"),
                emptyParameterDefinition()
            )
        ) as MainStore
        return TutorialViewModel(mainStore)
    }
}
