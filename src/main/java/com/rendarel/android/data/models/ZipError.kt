/*
 * A three-value error enum with no behaviour of its own.
 */
package com.rendarel.android.data.models

enum class ZipError {
    EMPTY, SHORT, NOP
}
