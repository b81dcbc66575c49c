/*
 * Builds a GuestListMiddleware for Koin, taking AuctionsRepository from the scope named main and
 * AppExecutors from the definition without a scope.
 */
package app.di

import app.redux.middleware.GuestListMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class AuctionDetailsViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, GuestListMiddleware> {
    /**
     * The ParameterList is never read.
     */
    override fun invoke(parameters: ParameterList) =
        GuestListMiddleware(
            context.get<AuctionsRepository>(scope = context.koinContext.getScope("main")),
            context.get<AppExecutors>()
        )
}
