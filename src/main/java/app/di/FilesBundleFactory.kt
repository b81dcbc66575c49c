/*
 * Builds a FilesMiddleware on each call from a FilesRepository resolved in the "main" scope and
 * AppExecutors resolved with a null scope.
 */
package app.di

import app.redux.middleware.FilesMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.FilesRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class FilesBundleFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<FilesMiddleware>(1), Function1<ParameterList, FilesMiddleware> {
    /**
     * Arguments are resolved left to right in constructor order, repository first. p1 is not used,
     * so parameters passed by the caller have no effect on the result.
     */
    override fun invoke(p1: ParameterList) = FilesMiddleware(
            koinContext.koinContext.instanceRegistry.resolve<FilesRepository>(
                    InstanceRequest("", FilesRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<AppExecutors>(
                    InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition())
            )
    )
}
