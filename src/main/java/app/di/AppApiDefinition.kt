/*
 * Supplies the AppApi service: it resolves Retrofit from the "main" scope with an empty name and
 * no parameters, then asks Retrofit to generate the interface implementation, which gives a new
 * proxy on each invocation.
 */
package app.di

import com.rendarel.android.data.network.api_services.AppApi
import org.koin.core.parameter.ParameterList
import retrofit2.Retrofit
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

internal class AppApiDefinition(private val module: ModuleDefinition): (ParameterList) -> AppApi {
    override fun invoke(getParams: ParameterList): AppApi {
        val function = emptyParameterDefinition()
        val scope = module.koinContext.getScope("main")
        return module.koinContext.instanceRegistry.resolve<Retrofit>(InstanceRequest("", Retrofit::class, scope, function)).create(AppApi::class.java)
    }

}
