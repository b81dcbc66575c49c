/*
 * Wraps the MainStore of the scope named "main" in a new ProfileStore each time Koin invokes this
 * definition.
 */
package app.di

import app.ui.update.ProfileStore
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [ProfileStore] around the store of the "main" scope.
 */
class ProfileStoreDefinition(val module: ModuleDefinition) : Lambda<ProfileStore>(1), Function1<ParameterList, ProfileStore> {

    override fun invoke(parameters: ParameterList): ProfileStore {
        val mainScope: Scope = module.koinContext.getScope("main")
        // The MainStore is not created here. It is requested from the "main" scope, so the
        // ProfileStore is built around whatever store that scope provides.
        val store: MainStore = module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainStore::class, mainScope, emptyParameterDefinition()))
        return ProfileStore(store)
    }
}
