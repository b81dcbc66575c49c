// Stand-in for Koin 1.0's API (InstanceRegistry), handing on to Koin 2.0.1: resolution is done by
// the Koin 2 scopes.
package org.koin.core.instance

import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class InstanceRegistry(private val koin: Koin) {

    /**
     * Resolves [request] through Koin 2. With no scope given, a type declared in a scope is taken
     * from that scope (it must be open); any other type comes from the root scope.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T {
        val qualifier = if (request.name.isEmpty()) null else named(request.name)
        val scope: Scope = request.scope ?: declaredScope(request.clazz) ?: koin.rootScope
        return scope.get<Any>(request.clazz, qualifier, request.parameters) as T
    }

    private fun declaredScope(clazz: KClass<*>): Scope? {
        val ids = scopeIds[clazz] ?: return null
        return ids.firstNotNullOfOrNull { koin.getScopeOrNull(it) } ?: koin.getScope(ids.first())
    }

    internal companion object {
        /** type (primary or bound) -> ids of the scopes that declare it, filled when modules load */
        val scopeIds = ConcurrentHashMap<KClass<*>, List<String>>()

        fun declare(clazz: KClass<*>, scopeId: String) {
            scopeIds.merge(clazz, listOf(scopeId)) { old, new -> (old + new).distinct() }
        }
    }
}
