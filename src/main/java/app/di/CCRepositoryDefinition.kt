/*
 * Koin factory that builds a CCRepositoryImpl from a CCApi and a PaymentsApi. Each is resolved by
 * type with an empty name and no parameters, inside the "main" scope.
 */
package app.di

import com.rendarel.android.data.CCRepositoryImpl
import com.rendarel.android.data.network.api_services.CCApi
import com.rendarel.android.data.network.api_services.PaymentsApi
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class CCRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, CCRepositoryImpl> {
    /**
     * The lookups run in argument order, api first; if either one throws, the exception propagates
     * and no repository is created. The list argument is unused.
     */
    override fun invoke(list: ParameterList): CCRepositoryImpl = CCRepositoryImpl(

        api = (context.koinContext.instanceRegistry
                .resolve<CCApi>(InstanceRequest("", CCApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        paymentsApi = (context.koinContext.instanceRegistry
                .resolve<PaymentsApi>(InstanceRequest("", PaymentsApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
    )
}
