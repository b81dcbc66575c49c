/*
 * Koin factory that builds a UserRepositoryImpl from an AppApi and a UserApi, both resolved
 * unnamed and without parameters in the "main" scope.
 */
package app.di

import com.rendarel.android.data.UserRepositoryImpl
import com.rendarel.android.data.network.api_services.AppApi
import com.rendarel.android.data.network.api_services.UserApi
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class UserRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, UserRepositoryImpl> {
    /**
     * The lookups run in argument order, appApi before userApi, and any exception from either
     * lookup propagates before the repository exists. The list passed to invoke is not used.
     */
    override fun invoke(list: ParameterList): UserRepositoryImpl = UserRepositoryImpl(

        appApi = (context.koinContext.instanceRegistry
                .resolve<AppApi>(InstanceRequest("", AppApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        userApi = (context.koinContext.instanceRegistry
                .resolve<UserApi>(InstanceRequest("", UserApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
    )
}
