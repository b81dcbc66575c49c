/*
 * Builds a BidRepositoryImpl for Koin and ignores any parameters passed in.
 */
package app.di

import com.rendarel.android.data.BidRepositoryImpl
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class BidRepositoryDefinition(private val _scope: ModuleDefinition) : (ParameterList) -> BidRepositoryImpl {
    /**
     * The first argument is resolved from the "main" scope and the second without a named scope.
     */
    override fun invoke(parameters: ParameterList) =
        BidRepositoryImpl(_scope.get(scope = _scope.koinContext.getScope("main")), _scope.get())
}
