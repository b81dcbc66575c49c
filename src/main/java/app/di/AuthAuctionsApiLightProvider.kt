/*
 * Koin factory for AuctionsApiLight. It resolves Retrofit from the "auth" scope rather than
 * "main", so the generated API uses whichever Retrofit is bound to that scope. The parameters are
 * ignored.
 */
package app.di

import com.rendarel.android.data.network.api_services.AuctionsApiLight
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Provides API instances for di injection
 */
class AuthAuctionsApiLightProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> AuctionsApiLight {
    override fun invoke(params: ParameterList): AuctionsApiLight {
        val parameterProvider = emptyParameterDefinition()
        val scope = koin.koinContext.getScope("auth")
        // The direct cast fails with ClassCastException if the "auth" lookup yields anything but a
        // Retrofit, and every call returns a new proxy from create.
        return (koin.koinContext.instanceRegistry.resolve(InstanceRequest("", Retrofit::class, scope, parameterProvider)) as Retrofit)
                .create(AuctionsApiLight::class.java)
    }
}
