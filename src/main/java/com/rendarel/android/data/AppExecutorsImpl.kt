/*
 * Maps each executor role to a standard kotlinx.coroutines dispatcher.
 */
package com.rendarel.android.data

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

class AppExecutorsImpl : AppExecutors {
    override fun io(): CoroutineContext = Dispatchers.IO

    override fun bg(): CoroutineContext = Dispatchers.Default

    /**
     * Needs a platform Main dispatcher available at runtime.
     */
    override fun ui(): CoroutineContext = Dispatchers.Main
}
