/*
 * Builds a TicketRepositoryImpl for Koin and ignores any parameters passed in.
 */
package app.di

import com.rendarel.android.data.TicketRepositoryImpl
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class TicketRepositoryDefinition(private val _scope: ModuleDefinition) : (ParameterList) -> TicketRepositoryImpl {
    /**
     * The first argument is resolved from the "main" scope and the second without a named scope.
     */
    override fun invoke(parameters: ParameterList) =
        TicketRepositoryImpl(_scope.get(scope = _scope.koinContext.getScope("main")), _scope.get())
}
