/*
 * Koin factory that builds a RegisterRepositoryImpl from four API services and an executor bundle.
 * Unlike the other repository definitions, which use "main", every API here is resolved under the
 * "auth" scope: CountryApi, RegisterApi, UserApi and AuctionsApiLight. AppExecutors alone is
 * requested with a null scope.
 */
package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.network.api_services.AuctionsApiLight
import com.rendarel.android.data.network.api_services.CountryApi
import com.rendarel.android.data.network.api_services.RegisterApi
import com.rendarel.android.data.network.api_services.UserApi
import com.rendarel.android.data.ws.RegisterRepositoryImpl
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

/**
 * The ModuleDefinition passed in supplies the Koin context whose registry and scopes serve all
 * five lookups.
 */
class RegisterRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, RegisterRepositoryImpl> {
    /**
     * The five lookups run in the written order, countryApi first and executors last, each unnamed
     * and with empty parameters; an exception from any of them stops construction. Because UserApi
     * is requested under "auth" here and under "main" elsewhere, changing this scope string
     * changes which scope serves the request. The ParameterList is ignored.
     */
    override fun invoke(list: ParameterList): RegisterRepositoryImpl = RegisterRepositoryImpl(

        countryApi = (context.koinContext.instanceRegistry
                .resolve<CountryApi>(InstanceRequest("", CountryApi::class, context.koinContext.getScope("auth"), emptyParameterDefinition()))),
        registerApi = (context.koinContext.instanceRegistry
                .resolve<RegisterApi>(InstanceRequest("", RegisterApi::class, context.koinContext.getScope("auth"), emptyParameterDefinition()))),
        userApi = (context.koinContext.instanceRegistry
                .resolve<UserApi>(InstanceRequest("", UserApi::class, context.koinContext.getScope("auth"), emptyParameterDefinition()))),
        auctionsApi = (context.koinContext.instanceRegistry
                .resolve<AuctionsApiLight>(InstanceRequest("", AuctionsApiLight::class, context.koinContext.getScope("auth"), emptyParameterDefinition()))),
        executors = (context.koinContext.instanceRegistry
                .resolve<AppExecutors>(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))),
    )
}
