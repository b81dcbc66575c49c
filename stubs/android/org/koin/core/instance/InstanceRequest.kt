// Stand-in for Koin 1.0's API (InstanceRequest), handing on to Koin 2.0.1.
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/** What to resolve: definition [name] ("" = by type) of [clazz], in [scope] (null = where it is declared). */
class InstanceRequest(
    val name: String,
    val clazz: KClass<*>,
    val scope: Scope?,
    val parameters: ParameterDefinition
)
