/*
 * Builds a CategoryViewModel for Koin, handing it the MainStore resolved from the scope named
 * main; invoke does not read its ParameterList.
 */
package app.di

import app.auction.category.CategoryViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class ProfileViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, CategoryViewModel> {
    override fun invoke(parameters: ParameterList) =
        CategoryViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
