/*
 * Builds a ProfileMiddleware from four resolved dependencies: an unscoped ActivityWatcher, a
 * CCRepository and a UserRepository taken from the scope named "main", and an unscoped
 * AppExecutors. They are resolved one after another and handed to the constructor in the same
 * order: watcher, CC repository, user repository, executors.
 */
package app.di

import app.redux.middleware.ProfileMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.UserRepository
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [ProfileMiddleware] from the instances registered in [module].
 */
class CcViewModelDefinition(val module: ModuleDefinition) : Lambda<ProfileMiddleware>(1), Function1<ParameterList, ProfileMiddleware> {

    override fun invoke(parameters: ParameterList): ProfileMiddleware {
        val watcher: ActivityWatcher = module.koinContext.instanceRegistry.resolve(InstanceRequest("", ActivityWatcher::class, null, emptyParameterDefinition()))
        // Each repository looks up the "main" scope separately. ccScope and userScope ask for the
        // same scope name, so both repositories are requested from that one scope.
        val ccScope: Scope = module.koinContext.getScope("main")
        val ccRepository: CCRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", CCRepository::class, ccScope, emptyParameterDefinition()))
        val userScope: Scope = module.koinContext.getScope("main")
        val userRepository: UserRepository = module.koinContext.instanceRegistry.resolve(InstanceRequest("", UserRepository::class, userScope, emptyParameterDefinition()))
        val executors: AppExecutors = module.koinContext.instanceRegistry.resolve(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))
        return ProfileMiddleware(watcher, ccRepository, userRepository, executors)
    }
}
