/*
 * Koin factory that builds an InvoicesRepositoryImpl from an InvoiceApi resolved in the "main"
 * scope and AppExecutors resolved with a null scope.
 */
package app.di

import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.InvoicesRepositoryImpl
import com.rendarel.android.data.network.api_services.InvoiceApi
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class InvoicesRepositoryDefinition(val context: ModuleDefinition): Function1<ParameterList, InvoicesRepositoryImpl> {
    /**
     * Each call resolves both dependencies again in argument order, api first, and passes no
     * parameters to them; if one lookup throws, no repository is returned. The list argument is
     * never read.
     */
    override fun invoke(list: ParameterList): InvoicesRepositoryImpl = InvoicesRepositoryImpl(

        api = (context.koinContext.instanceRegistry
                .resolve<InvoiceApi>(InstanceRequest("", InvoiceApi::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        executors = (context.koinContext.instanceRegistry
                .resolve<AppExecutors>(InstanceRequest("", AppExecutors::class, null, emptyParameterDefinition()))),
    )
}
