/*
 * Builds a PaymentMiddleware on each call from three repositories, each resolved in the "main"
 * scope in constructor order: invoices, then CC, then user. No executors are passed to it.
 */
package app.di

import app.redux.middleware.PaymentMiddleware
import com.rendarel.android.data.CCRepository
import com.rendarel.android.data.InvoicesRepository
import com.rendarel.android.data.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class InvoicesBundleFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<PaymentMiddleware>(1), Function1<ParameterList, PaymentMiddleware> {
    /**
     * Each of the three resolve calls evaluates getScope("main") separately, and the ParameterList
     * is ignored. Every payment middleware therefore draws only from what the main scope provides
     * when invoke runs.
     */
    override fun invoke(p1: ParameterList) = PaymentMiddleware(
            koinContext.koinContext.instanceRegistry.resolve<InvoicesRepository>(
                    InstanceRequest("", InvoicesRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<CCRepository>(
                    InstanceRequest("", CCRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            ),
            koinContext.koinContext.instanceRegistry.resolve<UserRepository>(
                    InstanceRequest("", UserRepository::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
