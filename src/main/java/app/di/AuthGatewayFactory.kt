/*
 * Produces a RegistrationViewModel on each call, handing it the AppStore resolved from the "auth"
 * scope. The ParameterList is ignored.
 */
package app.di

import app.store.AppStore
import app.registration.viewmodel.RegistrationViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class AuthGatewayFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<RegistrationViewModel>(1), Function1<ParameterList, RegistrationViewModel> {
    /**
     * The scope is looked up by name on every invocation, so each view model receives whatever
     * AppStore the "auth" scope resolves at that moment.
     */
    override fun invoke(p1: ParameterList) = RegistrationViewModel(
            koinContext.koinContext.instanceRegistry.resolve<AppStore>(
                    InstanceRequest("", AppStore::class, koinContext.koinContext.getScope("auth"), emptyParameterDefinition())
            )
    )
}
