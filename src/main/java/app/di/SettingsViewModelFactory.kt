/*
 * Builds app.profile's ProfileViewModel, imported under the alias SettingsViewModel, for Koin from
 * the MainStore resolved in the scope named main; parameters are ignored.
 */
package app.di

import app.profile.ProfileViewModel as SettingsViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

class SettingsViewModelFactory(private val context: ModuleDefinition) :
    Function1<ParameterList, SettingsViewModel> {
    override fun invoke(parameters: ParameterList) =
        SettingsViewModel(
            context.get<MainStore>(scope = context.koinContext.getScope("main"))
        )
}
