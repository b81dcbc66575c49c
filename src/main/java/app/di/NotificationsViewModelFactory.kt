/*
 * Builds a SearchViewModel for Koin, handing it the MainStore resolved from the scope named main;
 * invoke does not read its ParameterList.
 */
package app.di

import app.search.ui.SearchViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class NotificationsViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, SearchViewModel> {
    override fun invoke(parameters: ParameterList) =
        SearchViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
