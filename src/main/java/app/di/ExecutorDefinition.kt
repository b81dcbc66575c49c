/*
 * Supplies Koin's Executor binding by returning StoreExecutors.getSingleThreadExecutor, without
 * reading request parameters.
 */
package app.di

import app.store2.StoreExecutors
import java.util.concurrent.Executor
import org.koin.core.parameter.ParameterList

object ExecutorDefinition: Function1<ParameterList, Executor> {
    override fun invoke(list: ParameterList): Executor = StoreExecutors.getSingleThreadExecutor
}
