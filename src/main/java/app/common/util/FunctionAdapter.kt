/*
 * Wraps a nullable Kotlin lambda as an androidx Function and forwards each apply call to it.
 */
package app.common.util

import androidx.arch.core.util.Function

class FunctionAdapter<X, Y>(private val function: (X?) -> Y?) : Function<X, Y> {
    override fun apply(o: X): Y? = function(o)
}
