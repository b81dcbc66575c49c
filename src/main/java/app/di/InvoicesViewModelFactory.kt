/*
 * Builds an InvoicesMiddleware for Koin, resolving InvoicesRepository from the scope named main
 * and AppExecutors without a scope argument.
 */
package app.di

import app.redux.middleware.InvoicesMiddleware
import com.rendarel.android.data.AppExecutors
import com.rendarel.android.data.InvoicesRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class InvoicesViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, InvoicesMiddleware> {
    /**
     * This body never reads the ParameterList.
     */
    override fun invoke(parameters: ParameterList) =
        InvoicesMiddleware(
            context.get<InvoicesRepository>(scope = context.koinContext.getScope("main")),
            context.get<AppExecutors>()
        )
}
