package app.di

import com.rendarel.android.data.network.api_services.AuctionsApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit

internal class AuctionsApiDefinition(private val module: s.c.c.a.a): (ParameterList) -> AuctionsApi {
    override fun invoke(getParams: ParameterList): AuctionsApi {
        val function = s.c.b.d.a.a()
        val scope = module.c().e("main")
        return module.c().b().n<Retrofit>(s.c.b.c.d_2("", Retrofit::class, scope, function)).b(AuctionsApi::class.java)
    }
}
