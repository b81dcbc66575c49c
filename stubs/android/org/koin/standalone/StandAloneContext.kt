// Stand-in for Koin 1.0's API (StandAloneContext), handing on to Koin 2.0.1: startKoin starts
// Koin 2 (GlobalContext) and loads the 1.0 modules into it as Koin 2 definitions and scopes.
package org.koin.standalone

import org.koin.core.KoinApplication
import org.koin.core.KoinContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.definition.Options
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.instance.InstanceRegistry
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeSet
import org.koin.dsl.definition.BeanDefinition
import org.koin.dsl.definition.Kind
import org.koin.dsl.module.Module

object StandAloneContext {

    /** The running Koin; throws IllegalStateException when Koin is not started. */
    fun getKoin(): KoinContext {
        val koin = GlobalContext.getOrNull()?.koin ?: throw IllegalStateException("Koin is not started")
        return context?.takeIf { it.koin === koin } ?: KoinContext(koin).also { context = it }
    }

    @Volatile
    private var context: KoinContext? = null

    /**
     * Starts Koin and loads [list]. Once started, further calls load nothing and return the
     * running Koin, so this may be called again. [declaration] configures the Koin 2 application
     * (e.g. androidContext).
     */
    @Synchronized
    fun startKoin(list: List<Module>, declaration: KoinApplication.() -> Unit = {}): KoinContext {
        if (GlobalContext.getOrNull() != null) return getKoin()
        val app = org.koin.core.context.startKoin(declaration)
        try {
            app.modules(toKoin2(list.map { it(getKoin()) }.flatMap { it.definitions }))
        } catch (t: Throwable) {
            stopKoin()
            throw t
        }
        return getKoin()
    }

    private fun toKoin2(definitions: List<BeanDefinition<*>>): org.koin.core.module.Module {
        val module = org.koin.core.module.Module(false, false)
        val scopes = LinkedHashMap<String, ScopeSet>()
        for (definition in definitions) {
            val scopeId = definition.scopeId
            val bean = toKoin2(definition, scopeId)
            val options = Options(definition.isEager, definition.allowOverride)
            if (scopeId == null) {
                module.declareDefinition(bean, options)
            } else {
                val scopeSet = scopes.getOrPut(scopeId) { ScopeSet(named(scopeId)) }
                scopeSet.declareDefinition(bean, options)
                if (!scopeSet.definitions.add(bean) && !definition.allowOverride) {
                    throw DefinitionOverrideException("Definition $bean is declared twice in scope '$scopeId'")
                }
                (listOf(definition.primaryType) + definition.types).forEach { InstanceRegistry.declare(it, scopeId) }
            }
        }
        scopes.values.forEach { module.declareScope(it) }
        return module
    }

    private fun toKoin2(definition: BeanDefinition<*>, scopeId: String?): org.koin.core.definition.BeanDefinition<Any?> {
        val named = definition.name.isNotEmpty()
        val bean = org.koin.core.definition.BeanDefinition<Any?>(
            if (named) named(definition.name) else null,
            scopeId?.let { named(it) },
            definition.primaryType
        )
        bean.definition = { parameters -> definition.definition(parameters) }
        bean.kind = when {
            definition.kind == Kind.Factory -> org.koin.core.definition.Kind.Factory
            scopeId != null -> org.koin.core.definition.Kind.Scoped
            else -> org.koin.core.definition.Kind.Single
        }
        // Koin 2 finds a named definition by name only; 1.0 also finds it by type.
        bean.secondaryTypes = ArrayList((definition.types + if (named) listOf(definition.primaryType) else emptyList()).distinct())
        return bean
    }
}
