// Stand-in for Koin 1.0's API (KoinContext), handing on to Koin 2.0.1: a KoinContext wraps the
// running Koin 2 instance; its scopes are Koin 2 scopes.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeSet

class KoinContext(val koin: Koin) {

    /** Resolves 1.0 InstanceRequests against this Koin. */
    val instanceRegistry = InstanceRegistry(koin)

    /** The open scope [id]; throws when it is not open (never created, or closed). */
    fun getScope(id: String): Scope = koin.getScope(id)

    /** The open scope [id], or null when it is not open. */
    fun getScopeOrNull(id: String): Scope? = koin.getScopeOrNull(id)

    /** Opens the scope [id]; its definitions are the ones declared with scope(id) / setScope(id). */
    fun createScope(id: String): Scope {
        if (koin.scopeRegistry.getScopeSets().none { it.qualifier == named(id) }) {
            // A scope nobody declared definitions for still opens (it then only sees the root ones).
            org.koin.core.context.loadKoinModules(Module(false, false).apply { declareScope(ScopeSet(named(id))) })
        }
        return koin.createScope(id, named(id))
    }

    /** The open scope [id], or a newly opened one. */
    fun getOrCreateScope(id: String): Scope = koin.getScopeOrNull(id) ?: createScope(id)
}
