/*
 * Koin factory that builds a new RetrofitInterceptorFactory around the ActivityWatcher it resolves
 * from the registry without a scope. The parameters are ignored.
 */
package app.di

import com.rendarel.android.data.network.retrofit.interceptors.RetrofitInterceptorFactory
import com.rendarel.android.helpers.ActivityWatcher
import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Provides Retrofit Interceptor Factory instances for di injection
 */
class RetrofitInterceptorFactoryProvider(
        val koin: ModuleDefinition
) : (ParameterList) -> RetrofitInterceptorFactory {

    override fun invoke(parameters: ParameterList): RetrofitInterceptorFactory {
        val parameterProvider = emptyParameterDefinition()
        // Each invoke wraps the watcher in a new factory instance. If the registry returns a type
        // other than ActivityWatcher, the cast throws ClassCastException.
        return (koin.koinContext.instanceRegistry.resolve(InstanceRequest("", ActivityWatcher::class, null, parameterProvider)) as ActivityWatcher)
                .let { RetrofitInterceptorFactory(it) }
    }
}
