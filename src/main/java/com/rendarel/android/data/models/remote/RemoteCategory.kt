/*
 * Holds a server category and maps it to Category, converting the id with
 * CommonUtils.parseIntOrZero and each lot with its toLocal.
 */
package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Category
import app.common.util.CommonUtils

class RemoteCategory {
    val id: String = "0"
    val name: String = ""
    val items: List<RemoteLot> = listOf()

    fun toLocal(): Category =
        Category(CommonUtils.parseIntOrZero(id), name, items.map { it.toLocal() })
}
