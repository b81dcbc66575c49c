/*
 * Wraps one integer id, which is 0 when the caller omits it.
 */
package com.rendarel.android.data.models.local

data class GateWay(
        val id: Int = 0
    )
