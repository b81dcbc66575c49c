/*
 * Builds a LotDetailsViewModel for Koin, handing it the MainStore resolved from the scope named
 * main; the ParameterList passed to invoke is not read.
 */
package app.di

import app.auction.category.LotDetailsViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class NavigationViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, LotDetailsViewModel> {
    override fun invoke(parameters: ParameterList) =
        LotDetailsViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
