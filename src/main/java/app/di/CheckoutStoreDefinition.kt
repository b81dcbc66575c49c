/*
 * Wraps the MainStore held in the "main" scope in a new GuestCheckInViewModel each time Koin
 * invokes this definition. The store is the view model's only dependency.
 */
package app.di

import app.checkin.guest.viewmodel.GuestCheckInViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope
import org.koin.core.instance.InstanceRequest
import org.koin.dsl.context.ModuleDefinition
import org.koin.core.parameter.emptyParameterDefinition

/**
 * Koin definition that builds a [GuestCheckInViewModel] around the store of the "main" scope.
 */
class CheckoutStoreDefinition(val module: ModuleDefinition) : Lambda<GuestCheckInViewModel>(1), Function1<ParameterList, GuestCheckInViewModel> {

    override fun invoke(parameters: ParameterList): GuestCheckInViewModel {
        val mainScope: Scope = module.koinContext.getScope("main")
        // The store comes from the named scope rather than from an unscoped lookup, so the view
        // model sees whichever MainStore that scope provides.
        val store: MainStore = module.koinContext.instanceRegistry.resolve(InstanceRequest("", MainStore::class, mainScope, emptyParameterDefinition()))
        return GuestCheckInViewModel(store)
    }
}
