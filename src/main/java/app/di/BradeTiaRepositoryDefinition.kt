/*
 * Builds a BradeTiaRepositoryImpl for Koin and ignores any parameters passed in.
 */
package app.di

import com.rendarel.android.data.BradeTiaRepositoryImpl
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class BradeTiaRepositoryDefinition(private val _scope: ModuleDefinition) : (ParameterList) -> BradeTiaRepositoryImpl {
    /**
     * The first argument is resolved from the "main" scope and the second without a named scope.
     */
    override fun invoke(parameters: ParameterList) =
        BradeTiaRepositoryImpl(_scope.get(scope = _scope.koinContext.getScope("main")), _scope.get())
}
