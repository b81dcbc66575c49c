/*
 * Creates a GalleryViewModel on each call, wiring in the MainStore resolved from the "main" scope.
 */
package app.di

import app.gallery.GalleryViewModel
import com.rendarel.android.redux.store.MainStore
import kotlin.jvm.internal.Lambda
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

class MainStoreNavigationFactory(@JvmField val koinContext: ModuleDefinition) : Lambda<GalleryViewModel>(1), Function1<ParameterList, GalleryViewModel> {
    /**
     * The scope is looked up by name inside invoke rather than when the factory is built, so each
     * gallery view model reflects the scope as it stands when it is requested.
     */
    override fun invoke(p1: ParameterList) = GalleryViewModel(
            koinContext.koinContext.instanceRegistry.resolve<MainStore>(
                    InstanceRequest("", MainStore::class, koinContext.koinContext.getScope("main"), emptyParameterDefinition())
            )
    )
}
