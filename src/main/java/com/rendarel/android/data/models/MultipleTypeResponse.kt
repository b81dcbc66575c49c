/*
 * Holds either of two parsed result types or a parse error. unpack calls the handler of only the
 * first non-null field, checked in that order.
 */
package com.rendarel.android.data.models

data class MultipleTypeResponse<First,Second>(var object1: First? = null, var object2: Second? = null, var parseException: java.lang.Exception? = null) {
  fun unpack(string: (First) -> Unit, boolean: (Second) -> Unit, noK: (Exception) -> Unit) {
    object1?.let(string) ?: object2?.let(boolean) ?: parseException?.let(noK)
  }
}
