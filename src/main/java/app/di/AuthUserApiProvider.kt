/*
 * Koin factory for UserApi bound to the "auth" scope. Each call resolves that scope's Retrofit and
 * generates the interface from it, ignoring the parameters.
 */
package app.di

import com.rendarel.android.data.network.api_services.UserApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Provides API instances for di injection
 */
class AuthUserApiProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> UserApi {
    override fun invoke(params: ParameterList): UserApi {
        val parameterProvider = emptyParameterDefinition()
        val scope = koin.koinContext.getScope("auth")
        // A wrong type bound under "auth" makes the cast throw ClassCastException, and every
        // invoke builds a separate proxy through create.
        return (koin.koinContext.instanceRegistry.resolve(InstanceRequest("", Retrofit::class, scope, parameterProvider)) as Retrofit)
                .create(UserApi::class.java)
    }
}
