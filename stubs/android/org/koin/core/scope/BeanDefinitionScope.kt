// Stand-in for Koin 1.0's API (setScope), handing on to Koin 2.0.1: the 1.0 Scope is Koin 2's
// org.koin.core.scope.Scope; a definition set to scope id X becomes a Koin 2 scoped definition of
// the scope qualifier named(X).
package org.koin.core.scope

import org.koin.dsl.definition.BeanDefinition

/** Binds this definition to the scope [scopeId] (one instance per open scope). */
fun BeanDefinition<*>.setScope(scopeId: String) {
    this.scopeId = scopeId
}
