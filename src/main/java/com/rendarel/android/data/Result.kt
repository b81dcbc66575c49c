/*
 * Carries a call's outcome as data or error; withResult prefers data and does nothing when both
 * are null.
 */
package com.rendarel.android.data

data class Result<out T : Any>(
    val data: T? = null,
    val error: Throwable? = null
) {
    inline fun withResult(onResult: (T) -> Unit, onError: ((Throwable) -> Unit) = {}) {
        data?.let { onResult(it) } ?: error?.let(onError)
    }
}
