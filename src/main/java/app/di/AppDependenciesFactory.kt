/*
 * Builds an AuctionGuestMiddleware for Koin from five dependencies resolved through the module
 * definition this factory holds. The three repositories come from the scope named main, while
 * ActivityWatcher and AppExecutors are resolved without a scope argument.
 */
package app.di

import app.redux.middleware.AuctionGuestMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.AuctionsRepository
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.helpers.ActivityWatcher
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class AppDependenciesFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, AuctionGuestMiddleware> {
    /**
     * The parameters are never read, so every call wires the same dependencies whatever is passed.
     */
    override fun invoke(parameters: ParameterList) =
        AuctionGuestMiddleware(
            context.get<AuctionsRepository>(scope = context.koinContext.getScope("main")),
            context.get<UserRepository>(scope = context.koinContext.getScope("main")),
            context.get<CCRepository>(scope = context.koinContext.getScope("main")),
            context.get<ActivityWatcher>(),
            context.get<AppExecutors>()
        )
}
