// Stand-in for Koin 1.0's API (ParameterList, ParameterDefinition, emptyParameterDefinition),
// handing on to Koin 2.0.1: a 1.0 ParameterList is Koin 2's DefinitionParameters, so Koin 2's
// parametersOf() builds one.
package org.koin.core.parameter

typealias ParameterList = DefinitionParameters

typealias ParameterDefinition = () -> ParameterList

fun emptyParameterDefinition(): ParameterDefinition = { emptyParametersHolder() }
