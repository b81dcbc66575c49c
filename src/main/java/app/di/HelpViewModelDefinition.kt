/*
 * Builds a HelpMiddleware from a HelpRepository resolved in the scope named "main" and an unscoped
 * AppExecutors. The repository is handed to the constructor first.
 */
package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.HelpRepository
import app.redux.middleware.HelpMiddleware
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [HelpMiddleware] from the instances registered in [module].
 */
class HelpViewModelDefinition(val module: ModuleDefinition) : Lambda<HelpMiddleware>(1), Function1<ParameterList, HelpMiddleware> {

    override fun invoke(parameters: ParameterList): HelpMiddleware {
        // The scope is fetched by name on every invocation. This ties the repository to whatever
        // the "main" scope holds when Koin runs this definition, not to a scope captured when the
        // module was declared.
        val helpScope: Scope = module.koinContext.getScope("main")
        val helpRepository: HelpRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", HelpRepository::class, helpScope, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return HelpMiddleware(helpRepository, executors)
    }
}
