/*
 * Builds the app.ui.profile ProfileViewModel for Koin, handing it the MainStore resolved from the
 * scope named main; the ParameterList argument is ignored.
 */
package app.di

import app.ui.profile.ProfileViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class CheckoutViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, ProfileViewModel> {
    override fun invoke(parameters: ParameterList) =
        ProfileViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
