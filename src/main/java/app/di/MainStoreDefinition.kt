/*
 * Builds a ChatViewModel around the MainStore resolved from the "main" scope, ignoring its
 * parameters. Because AppModule binds MainStore to that scope, chat view models created within one
 * main scope share one store.
 */
package app.di

import app.chat.tabs.ChatViewModel
import com.rendarel.android.redux.store.MainStore
import org.koin.core.parameter.ParameterList
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

internal class MainStoreDefinition(private val module: ModuleDefinition): (ParameterList) -> ChatViewModel {
    override fun invoke(it: ParameterList): ChatViewModel {
        val function = emptyParameterDefinition()
        val scope = module.koinContext.getScope("main")
        val store = module.koinContext.instanceRegistry.resolve<MainStore>(InstanceRequest("", MainStore::class, scope, function))
        return ChatViewModel(store)
    }

}
