/*
 * Builds a new AppExecutorsImpl for Koin and ignores any request parameters.
 */
package app.di

import com.rendarel.android.data.AppExecutorsImpl
import org.koin.core.parameter.ParameterList

object AppExecutorsDefinition: Function1<ParameterList, AppExecutorsImpl> {
    override fun invoke(list: ParameterList): AppExecutorsImpl = AppExecutorsImpl()
}
