/*
 * A singleton object that returns a new AppMiddlewareRegistry on every invocation and resolves no
 * dependencies.
 */
package app.di

import app.ticket.middleware.registry.AppMiddlewareRegistry
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList

object NetworkConfigDefinition : Lambda<AppMiddlewareRegistry>(1), Function1<ParameterList, AppMiddlewareRegistry> {

    override fun invoke(parameters: ParameterList): AppMiddlewareRegistry = AppMiddlewareRegistry()
}
