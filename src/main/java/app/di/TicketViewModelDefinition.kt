/*
 * Builds a TicketMiddleware from a UserRepository and a TicketRepository, each resolved in the
 * scope named "main", plus an unscoped AppExecutors. The three go to the constructor as user
 * repository, ticket repository, executors.
 */
package app.di

import app.redux.middleware.TicketMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.TicketRepository
import com.rendarel.android.data.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [TicketMiddleware] from the instances registered in [module].
 */
class TicketViewModelDefinition(val module: ModuleDefinition) : Lambda<TicketMiddleware>(1), Function1<ParameterList, TicketMiddleware> {

    override fun invoke(parameters: ParameterList): TicketMiddleware {
        // The "main" scope is looked up twice, once for each repository. Both calls ask for the
        // same scope name, so the two repositories are requested from scopes with the same name.
        val userScope: Scope = module.koinContext.getScope("main")
        val userRepository: UserRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", UserRepository::class, userScope, emptyParameterDefinition()))
        val ticketScope: Scope = module.koinContext.getScope("main")
        val ticketRepository: TicketRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", TicketRepository::class, ticketScope, emptyParameterDefinition()))
        // The executors are requested with a null scope, as in every other definition in this
        // package that needs AppExecutors.
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return TicketMiddleware(userRepository, ticketRepository, executors)
    }
}
