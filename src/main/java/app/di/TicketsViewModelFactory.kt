/*
 * Builds a TicketFormMiddleware for Koin, resolving TicketRepository from the scope named main and
 * AppExecutors without a scope argument.
 */
package app.di

import app.redux.middleware.TicketFormMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.TicketRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class TicketsViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, TicketFormMiddleware> {
    /**
     * The ParameterList argument is never read.
     */
    override fun invoke(parameters: ParameterList) =
        TicketFormMiddleware(
            context.get<TicketRepository>(scope = context.koinContext.getScope("main")),
            context.get<AppExecutors>()
        )
}
