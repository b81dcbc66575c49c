/*
 * Wraps one event id in a zero-argument function that builds Koin parameters from it on each call.
 */
package com.rendarel.android.data.ws

import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.parametersOf

class SocketConnectivityParseEventProcessorClosure(private val eventId: String) : () -> ParameterList {

    override fun invoke(): ParameterList {
        return parametersOf(eventId)
    }

}
