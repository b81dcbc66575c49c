/*
 * Builds an AlertsRepositoryImpl for Koin and ignores any parameters passed in.
 */
package app.di

import com.rendarel.android.data.AlertsRepositoryImpl
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class AlertsRepositoryDefinition(private val _scope: ModuleDefinition) : (ParameterList) -> AlertsRepositoryImpl {
    /**
     * The first argument is resolved from the "main" scope and the second without a named scope.
     */
    override fun invoke(parameters: ParameterList) =
        AlertsRepositoryImpl(_scope.get(scope = _scope.koinContext.getScope("main")), _scope.get())
}
