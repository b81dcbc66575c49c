/*
 * Assembles a Retrofit instance from the fixed base URL in ApiConstants, the OkHttpClient
 * registered in the "auth" scope, a coroutine call adapter, and then scalar and Gson converters. A
 * new instance is built on each invocation.
 */
package app.di

import com.rendarel.android.data.network.ApiConstants
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import okhttp3.OkHttpClient
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

internal class RetrofitDefinition(private val module: ModuleDefinition) : (ParameterList) -> Retrofit {

    override fun invoke(getParams: ParameterList): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(ApiConstants.baseUrl)
        val function = emptyParameterDefinition()
        // The OkHttpClient is looked up in the "auth" scope, so building Retrofit fails unless
        // that scope exists, whatever scope Retrofit itself is requested from.
        val scope = module.koinContext.getScope("auth")
        // Retrofit tries converter factories in the order they were added. The scalars converter
        // therefore handles String and primitive bodies before Gson, which would otherwise accept
        // any type.
        return builder
            .client(
                module
                    .koinContext
                    .instanceRegistry
                    .resolve<OkHttpClient>(InstanceRequest("", OkHttpClient::class, scope, function))
            )
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
