package app.di

import com.rendarel.android.data.network.api_services.UserApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import s.c.b.c.d_2
import s.c.c.a.a

/**
 * Provides API instances for di injection
 */
class AuthUserApiProvider(
        val koin: a
) : (ParameterList) -> UserApi {
    override fun invoke(params: ParameterList): UserApi {
        val parameterProvider = s.c.b.d.a.a()
        val scope = koin.c().e("auth")
        return (koin.c().b().n(d_2("", Retrofit::class, scope, parameterProvider)) as Retrofit)
                .create(UserApi::class.java)
    }
}
