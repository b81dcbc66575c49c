/*
 * Abstracts the coroutine contexts used for I/O, background and UI work.
 */
package com.rendarel.android.data

import kotlin.coroutines.CoroutineContext

interface AppExecutors {
    fun io(): CoroutineContext
    fun bg(): CoroutineContext
    fun ui(): CoroutineContext
}
