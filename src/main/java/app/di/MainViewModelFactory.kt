/*
 * Builds a MainViewModel for Koin from the MainStore resolved in the scope named main, ignoring
 * the ParameterList passed to invoke.
 */
package app.di

import app.auction.main.MainViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class MainViewModelFactory(private val context: ModuleDefinition) : Function1<ParameterList, MainViewModel> {
    override fun invoke(parameters: ParameterList) =
        MainViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
