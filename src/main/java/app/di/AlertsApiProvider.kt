/*
 * Koin factory for AlertsApi. Each call takes the Retrofit instance registered in the "main" scope
 * and asks Retrofit to generate an AlertsApi implementation from it. The incoming parameters are
 * ignored.
 */
package app.di

import com.rendarel.android.data.network.api_services.AlertsApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Provides API instances for di injection
 */
class AlertsApiProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> AlertsApi {
    override fun invoke(params: ParameterList): AlertsApi {
        val parameterProvider = emptyParameterDefinition()
        val scope = koin.koinContext.getScope("main")
        // The lookup result is cast straight to Retrofit, so a different type bound there fails
        // with ClassCastException, and each call returns a fresh proxy from create.
        return (koin.koinContext.instanceRegistry.resolve(InstanceRequest("", Retrofit::class, scope, parameterProvider)) as Retrofit)
                .create(AlertsApi::class.java)
    }
}
