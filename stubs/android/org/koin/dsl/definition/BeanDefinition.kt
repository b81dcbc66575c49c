// Stand-in for Koin 1.0's API (BeanDefinition, Kind, Definition), handing on to Koin 2.0.1: each
// definition is turned into a Koin 2 BeanDefinition when the modules load (StandAloneContext).
package org.koin.dsl.definition

import org.koin.core.parameter.ParameterList
import kotlin.reflect.KClass

typealias Definition<T> = (ParameterList) -> T

enum class Kind { Single, Factory, Scope }

class BeanDefinition<out T>(
    val name: String = "",
    val primaryType: KClass<*>,
    val kind: Kind,
    val isEager: Boolean = false,
    val allowOverride: Boolean = false,
    val definition: Definition<T>
) {
    /** Further types this definition is found by. */
    val types = ArrayList<KClass<*>>()

    /** Scope id (see setScope); null for root definitions. */
    var scopeId: String? = null

    infix fun bind(clazz: KClass<*>): BeanDefinition<T> {
        types += clazz
        return this
    }
}
