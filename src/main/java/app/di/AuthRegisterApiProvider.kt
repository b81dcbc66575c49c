/*
 * Koin factory for RegisterApi. It resolves Retrofit from the "auth" scope, not "main", and lets
 * Retrofit generate the interface implementation, ignoring the parameters.
 */
package app.di

import com.rendarel.android.data.network.api_services.RegisterApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Provides API instances for di injection
 */
class AuthRegisterApiProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> RegisterApi {
    override fun invoke(params: ParameterList): RegisterApi {
        val parameterProvider = emptyParameterDefinition()
        val scope = koin.koinContext.getScope("auth")
        // The cast to Retrofit is unchecked beyond the language cast, so a wrong binding in "auth"
        // throws ClassCastException, and each call yields a new proxy.
        return (koin.koinContext.instanceRegistry.resolve(InstanceRequest("", Retrofit::class, scope, parameterProvider)) as Retrofit)
                .create(RegisterApi::class.java)
    }
}
