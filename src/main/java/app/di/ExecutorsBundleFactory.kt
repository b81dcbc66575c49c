/*
 * Builds a SearchQrMiddleware on each call. Its only dependency is AppExecutors, resolved from the
 * Koin registry with a null scope.
 */
package app.di

import app.redux.middleware.SearchQrMiddleware
import com.rendarel.android.data.AppExecutors
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class ExecutorsBundleFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<SearchQrMiddleware>(1), Function1<ParameterList, SearchQrMiddleware> {
    /**
     * Because it needs no named scope, this factory, unlike most here, never calls getScope. The
     * ParameterList is ignored.
     */
    override fun invoke(p1: ParameterList) = SearchQrMiddleware(
            koinContext.koinContext.instanceRegistry.resolve<AppExecutors>(
                    InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition())
            )
    )
}
