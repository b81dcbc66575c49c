/*
 * Builds a BradeTiaMiddleware on each call from a BradeTiaRepository resolved in the "main" scope
 * and AppExecutors resolved with a null scope, in that constructor order.
 */
package app.di

import app.redux.middleware.BradeTiaMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.BradeTiaRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class BradeTiaBundleFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<BradeTiaMiddleware>(1), Function1<ParameterList, BradeTiaMiddleware> {
    /**
     * The ParameterList p1 is never read; every dependency comes from the registry reached through
     * the held module definition.
     */
    override fun invoke(p1: ParameterList) = BradeTiaMiddleware(
            koinContext.koinContext.instanceRegistry.resolve<BradeTiaRepository>(
                    InstanceRequest("", BradeTiaRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<AppExecutors>(
                    InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition())
            )
    )
}
