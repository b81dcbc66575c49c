/*
 * Koin factory for ContactApi. Each call takes the Retrofit instance from the "main" scope and
 * lets Retrofit generate the ContactApi implementation. The parameters are ignored.
 */
package app.di

import com.rendarel.android.data.network.api_services.ContactApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Provides API instances for di injection
 */
class ContactApiProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> ContactApi {
    override fun invoke(params: ParameterList): ContactApi {
        val parameterProvider = emptyParameterDefinition()
        val scope = koin.koinContext.getScope("main")
        // The registry result is cast straight to Retrofit, so a wrong binding throws
        // ClassCastException, and each call returns a fresh proxy.
        return (koin.koinContext.instanceRegistry.resolve(InstanceRequest("", Retrofit::class, scope, parameterProvider)) as Retrofit)
                .create(ContactApi::class.java)
    }
}
