/*
 * parseError returns the given throwable unchanged, without any mapping.
 */
package com.rendarel.android.data.models

object ErrorHandler {

    fun parseError(e: Throwable): Throwable {
        return e
    }
}
