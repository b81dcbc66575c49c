/*
 * A singleton object whose invoke creates a new TicketMiddlewareRegistry each time, taking nothing
 * from the parameters or the Koin context.
 */
package app.di

import app.ticket.middleware.registry.TicketMiddlewareRegistry
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList

object RetryPolicyDefinition : Lambda<TicketMiddlewareRegistry>(1), Function1<ParameterList, TicketMiddlewareRegistry> {

    override fun invoke(parameters: ParameterList): TicketMiddlewareRegistry = TicketMiddlewareRegistry()
}
