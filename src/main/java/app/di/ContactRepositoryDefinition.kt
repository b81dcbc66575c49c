/*
 * Koin factory that builds a ContactRepositoryImpl from a ContactApi resolved in the "main" scope
 * and AppExecutors resolved with a null scope.
 */
package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.ContactRepositoryImpl
import com.rendarel.android.data.network.api_services.ContactApi
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class ContactRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, ContactRepositoryImpl> {
    /**
     * Each invocation repeats both lookups in argument order, api first; a throwing lookup aborts
     * construction. The given list is not read.
     */
    override fun invoke(list: ParameterList): ContactRepositoryImpl = ContactRepositoryImpl(

        api = (context.koinContext.instanceRegistry
                .resolve<ContactApi>(InstanceRequest("", ContactApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        executors = (context.koinContext.instanceRegistry
                .resolve<AppExecutors>(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))),
    )
}
