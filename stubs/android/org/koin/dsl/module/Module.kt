// Stand-in for Koin 1.0's API (module, Module), handing on to Koin 2.0.1: a Module builds its
// ModuleDefinition for a Koin context; StandAloneContext.startKoin loads it into Koin 2.
package org.koin.dsl.module

import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition

typealias Module = (KoinContext) -> ModuleDefinition

fun module(definition: ModuleDefinition.() -> Unit): Module =
    { koinContext -> ModuleDefinition(koinContext).apply(definition) }
