/*
 * Builds a new AlertsMiddleware on each invocation by resolving its four constructor arguments
 * from the Koin instance registry in constructor order: alerts repository, FCM repository,
 * activity watcher, then executors. The two repositories come from the scope named "main", while
 * the watcher and the executors are requested with a null scope. The incoming ParameterList is
 * never read.
 */
package app.di

import app.redux.middleware.AlertsMiddleware
import com.rendarel.android.data.AlertsRepository
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.FCMRepository
import com.rendarel.android.helpers.ActivityWatcher
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * The held ModuleDefinition supplies, through its own koinContext, both the instance registry and
 * the named scopes that invoke looks up.
 */
class AlertsBundleFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<AlertsMiddleware>(1), Function1<ParameterList, AlertsMiddleware> {
    override fun invoke(p1: ParameterList) = AlertsMiddleware(
            koinContext.koinContext.instanceRegistry.resolve<AlertsRepository>(
                    InstanceRequest("", AlertsRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<FCMRepository>(
                    InstanceRequest("", FCMRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<ActivityWatcher>(
                    InstanceRequest("", ActivityWatcher::class, null, emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<AppExecutors>(
                    InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition())
            )
    )
}
