/*
 * Builds a PuzzleMiddleware for Koin, resolving PuzzleRepository from the scope named main and
 * AppExecutors without a scope argument.
 */
package app.di

import app.redux.middleware.PuzzleMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.PuzzleRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class PuzzleViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, PuzzleMiddleware> {
    /**
     * The ParameterList is never read here.
     */
    override fun invoke(parameters: ParameterList) =
        PuzzleMiddleware(
            context.get<PuzzleRepository>(scope = context.koinContext.getScope("main")),
            context.get<AppExecutors>()
        )
}
