/*
 * Builds an EventPageMiddleware from a CredentialsManager resolved in the scope named "main" and
 * an unscoped AppExecutors, passed to the constructor in that order.
 */
package app.di

import app.redux.middleware.EventPageMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.CredentialsManager
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds an [EventPageMiddleware] from the instances registered in [module].
 */
class LoginViewModelDefinition(val module: ModuleDefinition) : Lambda<EventPageMiddleware>(1), Function1<ParameterList, EventPageMiddleware> {

    override fun invoke(parameters: ParameterList): EventPageMiddleware {
        val credentialsScope: Scope = module.koinContext.getScope("main")
        // The scoped dependency here is a credentials manager rather than a repository. It is
        // still requested the same way as the repositories elsewhere, with the "main" scope and an
        // empty parameter definition.
        val credentialsManager: CredentialsManager = module.koinContext.instanceRegistry.resolve(InstanceRequest("", CredentialsManager::class, credentialsScope, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return EventPageMiddleware(credentialsManager, executors)
    }
}
