/*
 * Builds a UserMiddleware whenever Koin invokes this definition. It takes a UserRepository from
 * the scope named "main" and an AppExecutors resolved without a scope, then passes both to the
 * constructor in that order.
 */
package app.di

import app.redux.middleware.UserMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [UserMiddleware] from the instances registered in [module].
 */
class AccountViewModelDefinition(val module: ModuleDefinition) : Lambda<UserMiddleware>(1), Function1<ParameterList, UserMiddleware> {

    override fun invoke(parameters: ParameterList): UserMiddleware {
        // The scope is fetched by name on every invocation, so the repository resolved below is
        // whatever instance that scope provides at call time.
        val userScope: Scope = module.koinContext.getScope("main")
        val userRepository: UserRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", UserRepository::class, userScope, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return UserMiddleware(userRepository, executors)
    }
}
