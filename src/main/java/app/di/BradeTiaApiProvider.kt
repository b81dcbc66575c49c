package app.di

import com.rendarel.android.data.network.api_services.BradeTiaApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import s.c.b.c.d_2
import s.c.c.a.a

/**
 * Provides API instances for di injection
 */
class BradeTiaApiProvider(
        val koin: a
) : (ParameterList) -> BradeTiaApi {
    override fun invoke(params: ParameterList): BradeTiaApi {
        val parameterProvider = s.c.b.d.a.a()
        val scope = koin.c().e("main")
        return (koin.c().b().n(d_2("", Retrofit::class, scope, parameterProvider)) as Retrofit)
                .create(BradeTiaApi::class.java)
    }
}
