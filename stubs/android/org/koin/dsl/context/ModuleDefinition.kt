// Stand-in for Koin 1.0's API (ModuleDefinition), handing on to Koin 2.0.1: it collects 1.0
// definitions, which StandAloneContext loads into Koin 2; get() resolves through Koin 2.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.core.scope.setScope
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Definition
import org.koin.dsl.definition.Kind

class ModuleDefinition(val koinContext: KoinContext) {

    val definitions = ArrayList<BeanDefinition<*>>()

    /** One instance for the whole app. */
    inline fun <reified T : Any> single(name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
        BeanDefinition(name, T::class, Kind.Single, definition = definition).also { definitions += it }

    /** A new instance on each get. */
    inline fun <reified T : Any> factory(name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
        BeanDefinition(name, T::class, Kind.Factory, definition = definition).also { definitions += it }

    /** One instance per open scope [scopeId]. */
    inline fun <reified T : Any> scope(scopeId: String, name: String = "", noinline definition: Definition<T>): BeanDefinition<T> =
        BeanDefinition(name, T::class, Kind.Scope, definition = definition).also { it.setScope(scopeId); definitions += it }

    /** Resolves [T] (named [name]) in [scope], or where it is declared when [scope] is null. */
    inline fun <reified T : Any> get(
        name: String = "",
        scope: Scope? = null,
        noinline parameters: ParameterDefinition = emptyParameterDefinition()
    ): T = koinContext.instanceRegistry.resolve(InstanceRequest(name, T::class, scope, parameters))
}
