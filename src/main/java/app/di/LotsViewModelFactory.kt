/*
 * Builds a HelpViewModel for Koin from the MainStore resolved in the scope named main; the
 * ParameterList argument is not read.
 */
package app.di

import help.HelpViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class LotsViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, HelpViewModel> {
    override fun invoke(parameters: ParameterList) =
        HelpViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
