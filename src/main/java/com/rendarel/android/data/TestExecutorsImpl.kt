/*
 * Returns Dispatchers.Unconfined for io, ui and bg alike, so work sent through these contexts
 * starts on the calling thread instead of a pool.
 */
package com.rendarel.android.data

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class TestExecutorsImpl : AppExecutors {
    override fun io(): CoroutineContext {
        return Dispatchers.Unconfined
    }

    override fun ui(): CoroutineContext {
        return Dispatchers.Unconfined
    }

    override fun bg(): CoroutineContext {
        return Dispatchers.Unconfined
    }
}
