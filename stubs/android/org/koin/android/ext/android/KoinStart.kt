// Stand-in for Koin 1.0's API (Android startKoin, getKoin, inject from a scope), handing on to
// Koin 2.0.1. getKoin() gives the 1.0 KoinContext over the running Koin 2 instance (Koin 2's own
// ComponentCallbacks.getKoin gives the bare Koin 2 instance; the merged android-deps jar carries no
// .kotlin_module, so Kotlin cannot see koin-android's top-level functions anyway).
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext

/** The running Koin; throws IllegalStateException when Koin is not started. */
fun ComponentCallbacks.getKoin(): KoinContext = StandAloneContext.getKoin()

/**
 * Starts Koin with [androidContext] declared as Application (bound to Context) and loads
 * [modules]. Calls made once Koin runs load nothing again and return the running Koin.
 */
fun ComponentCallbacks.startKoin(androidContext: Application, modules: List<Module>): KoinContext =
    StandAloneContext.startKoin(listOf(module { single { androidContext } bind Context::class }) + modules)

/** Lazily resolves [T] (named [name]) in [scope]. */
inline fun <reified T : Any> ComponentCallbacks.inject(
    name: String = "",
    scope: Scope,
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): Lazy<T> = lazy { getKoin().instanceRegistry.resolve<T>(InstanceRequest(name, T::class, scope, parameters)) }
