/*
 * Koin factory for the logging Interceptor. It resolves the RetrofitInterceptorFactory from the
 * instance registry and returns what createLoggingInterceptor builds. The parameters are ignored.
 */
package app.di

import com.rendarel.android.data.network.retrofit.interceptors.RetrofitInterceptorFactory
import okhttp3.Interceptor
import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Provides Logging Interceptor instances for di injection
 */
class LoggingInterceptorProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> Interceptor {
    override fun invoke(parameters: ParameterList): Interceptor {
        val parameterProvider = emptyParameterDefinition()
        // No scope is given for this lookup, unlike the Retrofit-based providers. The cast
        // requires a RetrofitInterceptorFactory to be registered, or a ClassCastException is
        // thrown.
        return (koin.koinContext.instanceRegistry
                .resolve(InstanceRequest("", RetrofitInterceptorFactory::class, null, parameterProvider)) as RetrofitInterceptorFactory)
                .createLoggingInterceptor()
    }
}
