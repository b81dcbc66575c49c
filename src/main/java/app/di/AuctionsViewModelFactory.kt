/*
 * Builds a FavoritesMiddleware for Koin, taking AuctionsRepository from the scope named main and
 * AppExecutors from the definition without a scope.
 */
package app.di

import app.redux.middleware.FavoritesMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class AuctionsViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, FavoritesMiddleware> {
    /**
     * The ParameterList argument is never read.
     */
    override fun invoke(parameters: ParameterList) =
        FavoritesMiddleware(
            context.get<AuctionsRepository>(scope = context.koinContext.getScope("main")),
            context.get<AppExecutors>()
        )
}
