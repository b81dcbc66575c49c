package app.di

import com.rendarel.android.data.network.retrofit.interceptors.RetrofitInterceptorFactory
import okhttp3.Interceptor
import org.koin.core.parameter.ParameterList
import s.c.b.c.d_2
import s.c.c.a.a

/**
 * Provides Headers Interceptor instances for di injection
 */
class HeadersInterceptorProvider(
        val koin: a
) : (ParameterList) -> Interceptor {

    override fun invoke(parameters: ParameterList): Interceptor {
        val parameterProvider = s.c.b.d.a.a()
        return (koin.c().b()
                .n(d_2("", RetrofitInterceptorFactory::class, null, parameterProvider)) as RetrofitInterceptorFactory)
                .createHeadersInterceptor()
    }
}
