/*
 * Koin factory that builds a BranchShareImpl from a TicketRepository resolved under the "main"
 * scope and an ActivityWatcher resolved with a null scope. The two dependencies are looked up
 * under different scope settings.
 */
package app.di

import com.rendarel.android.data.TicketRepository
import com.rendarel.android.data.network.api_services.BranchShareImpl
import com.rendarel.android.helpers.ActivityWatcher
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class BranchShareDefinition(val context: ModuleDefinition): Function1<ParameterList, BranchShareImpl> {
    /**
     * Each call performs fresh lookups in argument order and passes empty parameters onward; the
     * ParameterList given to invoke is ignored.
     */
    override fun invoke(list: ParameterList): BranchShareImpl = BranchShareImpl(

        ticketRepository = (context.koinContext.instanceRegistry
                .resolve<TicketRepository>(InstanceRequest("", TicketRepository::class, context.koinContext.getScope("main"), emptyParameterDefinition()))),
        activityWatcher = (context.koinContext.instanceRegistry
                .resolve<ActivityWatcher>(InstanceRequest("", ActivityWatcher::class, null, emptyParameterDefinition()))),
    )
}
