// Stand-in for Koin 1.0's API (getViewModel(KClass) on a LifecycleOwner), handing on to Koin 2.0.1
// for the view model's definition. Declared here because the merged android-deps jar carries no
// .kotlin_module, so Kotlin cannot see koin-androidx-viewmodel's own getViewModel.
package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.standalone.StandAloneContext
import kotlin.reflect.KClass

/**
 * The [clazz] view model kept in this owner's ViewModelStore; the first call builds it from its
 * Koin definition, later calls on the same owner return the same instance.
 */
fun <T : ViewModel> LifecycleOwner.getViewModel(clazz: KClass<T>): T {
    val store = (this as? ViewModelStoreOwner)?.viewModelStore
        ?: throw IllegalStateException("$this has no ViewModelStore")
    val koin = StandAloneContext.getKoin()
    val factory = object : ViewModelProvider.Factory {
        override fun <V : ViewModel> create(modelClass: Class<V>): V =
            koin.instanceRegistry.resolve(InstanceRequest("", modelClass.kotlin, null, emptyParameterDefinition()))
    }
    return ViewModelProvider(store, factory).get(clazz.java)
}
