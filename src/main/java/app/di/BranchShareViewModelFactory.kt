/*
 * Builds a ShareMiddleware for Koin from a BranchShareApi resolved in the scope named main and an
 * AppExecutors resolved without a scope.
 */
package app.di

import app.redux.middleware.ShareMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.network.api_services.BranchShareApi
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class BranchShareViewModelFactory(private val context: ModuleDefinition) : Function1<ParameterList, ShareMiddleware> {
    /**
     * The passed parameters are never read here.
     */
    override fun invoke(parameters: ParameterList) =
        ShareMiddleware(
            context.get<BranchShareApi>(scope = context.koinContext.getScope("main")),
            context.get<AppExecutors>()
        )
}
