// Stand-in for Koin 1.0's API (org.koin.standalone.KoinComponent and get), handing on to Koin 2.0.1.
package org.koin.standalone

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope

interface KoinComponent {
    fun getKoin(): KoinContext = StandAloneContext.getKoin()
}

/** Resolves [T] (named [name]) in [scope], or where it is declared when [scope] is null. */
inline fun <reified T : Any> KoinComponent.get(
    name: String = "",
    scope: Scope? = null,
    noinline parameters: ParameterDefinition = emptyParameterDefinition()
): T = getKoin().instanceRegistry.resolve(InstanceRequest(name, T::class, scope, parameters))
