package app.di

import com.rendarel.android.data.network.ApiConstants
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

internal class RetrofitDefinition(private val module: ModuleDefinition) : (ParameterList) -> Retrofit {

    override fun invoke(getParams: ParameterList): Retrofit {
        val builder = Retrofit.b()
            .c(ApiConstants.baseUrl)
        val function = emptyParameterDefinition()
        val scope = module.koinContext.getScope("auth")
        return builder
            .g(
                module
                    .koinContext
                    .instanceRegistry
                    .resolve<q.z>(InstanceRequest("", q.z::class, scope, function))
            )
            .a(g.m.a.a.a.a.a.a_4.a())
            .b(t.v.b.k_2.f())
            .b(t.v.a.a.f())
            .e()
    }
}
