/*
 * Wraps a gateway id, defaulting to 0, and copies it into the local GateWay.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.GateWay

data class RemoteGateWay(
    val id: Int = 0,
){
    fun toLocal(): GateWay = GateWay(id = this.id)

}
