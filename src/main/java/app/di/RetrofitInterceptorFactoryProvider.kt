package app.di

import com.rendarel.android.data.network.retrofit.interceptors.RetrofitInterceptorFactory
import com.rendarel.android.helpers.ActivityWatcher
import org.koin.core.parameter.ParameterList
import s.c.b.c.d_2
import s.c.c.a.a

/**
 * Provides Retrofit Interceptor Factory instances for di injection
 */
class RetrofitInterceptorFactoryProvider(
        val koin: a
) : (ParameterList) -> RetrofitInterceptorFactory {

    override fun invoke(parameters: ParameterList): RetrofitInterceptorFactory {
        val parameterProvider = s.c.b.d.a.a()
        return (koin.c().b().n(d_2("", ActivityWatcher::class, null, parameterProvider)) as ActivityWatcher)
                .let { RetrofitInterceptorFactory(it) }
    }
}
