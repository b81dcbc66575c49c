package app.di

import com.rendarel.android.data.network.ApiConstants
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit

internal class RetrofitDefinition(private val module: s.c.c.a.a) : (ParameterList) -> Retrofit {

    override fun invoke(getParams: ParameterList): Retrofit {
        val builder = Retrofit.b()
            .c(ApiConstants.baseUrl)
        val function = s.c.b.d.a.a()
        val scope = module.c().e("auth")
        return builder
            .g(
                module
                    .c()
                    .b()
                    .n<q.z>(s.c.b.c.d_2("", q.z::class, scope, function))
            )
            .a(g.m.a.a.a.a.a.a_4.a())
            .b(t.v.b.k_2.f())
            .b(t.v.a.a.f())
            .e()
    }
}
