/*
 * Builds a RegistrationMiddleware from an unscoped ActivityWatcher, a RegisterRepository resolved
 * in the scope named "auth", and an unscoped AppExecutors. All three are passed to the constructor
 * in that order.
 */
package app.di

import app.redux.middleware.RegistrationMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.RegisterRepository
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [RegistrationMiddleware]; the repository comes from the "auth" scope.
 */
class RegisterViewModelDefinition(val module: ModuleDefinition) : Lambda<RegistrationMiddleware>(1), Function1<ParameterList, RegistrationMiddleware> {

    override fun invoke(parameters: ParameterList): RegistrationMiddleware {
        val watcher: ActivityWatcher = module.koinContext.instanceRegistry.resolve(InstanceRequest("", ActivityWatcher::class, null, emptyParameterDefinition()))
        // This is the only definition in this package that uses the "auth" scope instead of
        // "main". Building this middleware therefore depends on a scope named auth, not on the
        // main scope that every other scoped lookup here uses.
        val authScope: Scope = module.koinContext.getScope("auth")
        val registerRepository: RegisterRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", RegisterRepository::class, authScope, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return RegistrationMiddleware(watcher, registerRepository, executors)
    }
}
