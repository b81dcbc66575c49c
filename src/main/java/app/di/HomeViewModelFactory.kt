/*
 * Builds a BiddingViewModel for Koin around the MainStore resolved from the scope named main;
 * invoke ignores its ParameterList, so each call wires the same way.
 */
package app.di

import app.auction.category.BiddingViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class HomeViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, BiddingViewModel> {
    override fun invoke(parameters: ParameterList) =
        BiddingViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
