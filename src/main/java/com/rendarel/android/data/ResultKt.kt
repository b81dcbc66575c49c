/*
 * Builds Result values by running a block in a given coroutine context. Every Throwable is caught
 * and passed through ErrorHandler.parseError into the error field. The Pair helper calls onResult
 * only when both Results hold data.
 */
@file:JvmName("ResultKt")

package com.rendarel.android.data

import com.rendarel.android.data.models.ErrorHandler
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

suspend fun <T : Any> CoroutineContext.result(function: suspend () -> T): Result<T> = withContext(this) {
    try {
        Result(function())
    } catch (e: Throwable) {
        Result(error = ErrorHandler.parseError(e))
    }
}

/** The same as [CoroutineContext.result], with the context passed as an argument. */
@JvmName("resultIn")
suspend fun <T : Any> result(context: CoroutineContext, function: suspend () -> T): Result<T> =
    context.result(function)

inline fun <FIRST : Any, SECOND : Any> Pair<Result<FIRST>, Result<SECOND>>.withResult(
        onResult: (FIRST, SECOND) -> (Unit),
        onError: (Throwable) -> Unit = {}
) {
    val first = this.first.data
    val second = this.second.data

    if (first != null && second != null) {
        onResult(first, second)
    } else {
        // The first Result's error wins; if it has none, the second's is reported, and if neither
        // has one, no callback runs.
        this.first.error?.let { onError(it) } ?: this.second.error?.let { onError(it) }
    }


}
