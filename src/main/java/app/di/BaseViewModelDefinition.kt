/*
 * Builds a NavigationMiddleware from an ActivityWatcher and an AppExecutors, both resolved through
 * the module's Koin context. Neither request names a scope, unlike the repository lookups in the
 * other definitions of this package.
 */
package app.di

import com.rendarel.android.redux.middleware.NavigationMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [NavigationMiddleware] from the instances registered in [module].
 */
class BaseViewModelDefinition(val module: ModuleDefinition) : Lambda<NavigationMiddleware>(1), Function1<ParameterList, NavigationMiddleware> {

    override fun invoke(parameters: ParameterList): NavigationMiddleware {
        // Both lookups pass null for the scope, so building this middleware does not depend on a
        // named scope being available when invoke runs.
        val watcher: ActivityWatcher = module.koinContext.instanceRegistry.resolve(InstanceRequest("", ActivityWatcher::class, null, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return NavigationMiddleware(watcher, executors)
    }
}
