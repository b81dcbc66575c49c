/*
 * Builds a TermsConditionsMiddleware on each call from a UserRepository resolved in the "main"
 * scope and AppExecutors resolved with a null scope, in that constructor order.
 */
package app.di

import app.redux.middleware.TermsConditionsMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class UserBundleFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<TermsConditionsMiddleware>(1), Function1<ParameterList, TermsConditionsMiddleware> {
    /**
     * The same UserRepository request appears in the auctions and invoices factories, so all three
     * middlewares obtain the user repository through the "main" scope.
     */
    override fun invoke(p1: ParameterList) = TermsConditionsMiddleware(
            koinContext.koinContext.instanceRegistry.resolve<UserRepository>(
                    InstanceRequest("", UserRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<AppExecutors>(
                    InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition())
            )
    )
}
