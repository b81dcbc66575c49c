/*
 * Koin factory that builds a HelpRepositoryImpl from a HelpApi resolved in the "main" scope and
 * AppExecutors resolved with a null scope.
 */
package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.HelpRepositoryImpl
import com.rendarel.android.data.network.api_services.HelpApi
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class HelpRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, HelpRepositoryImpl> {
    /**
     * The lookups run in the order written, helpApi first, each with an empty name and empty
     * parameters; a throwing lookup stops construction. The incoming list is ignored.
     */
    override fun invoke(list: ParameterList): HelpRepositoryImpl = HelpRepositoryImpl(

        helpApi = (context.koinContext.instanceRegistry
                .resolve<HelpApi>(InstanceRequest("", HelpApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        appExecutors = (context.koinContext.instanceRegistry
                .resolve<AppExecutors>(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))),
    )
}
