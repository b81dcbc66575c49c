/*
 * Koin factory that builds a CredentialsManagerImpl whose only dependency, a UserApi, is resolved
 * unnamed from the "main" scope.
 */
package app.di

import com.rendarel.android.data.CredentialsManagerImpl
import com.rendarel.android.data.network.api_services.UserApi
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class CredentialsManagerDefinition(val context: ModuleDefinition): Function1<ParameterList, CredentialsManagerImpl> {
    /**
     * RegisterRepositoryDefinition requests the same UserApi type under "auth"; the scope string
     * here is what separates the two requests.
     */
    override fun invoke(list: ParameterList): CredentialsManagerImpl = CredentialsManagerImpl(

        api = (context.koinContext.instanceRegistry
                .resolve<UserApi>(InstanceRequest("", UserApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
    )
}
