package com.rendarel.android.data.models.remote

import com.rendarel.android.data.models.local.Category
import rendarel.android.common.util.parseIntOrZero

class RemoteCategory {
    val id: String = "0"
    val name: String = ""
    val items: List<RemoteLot> = listOf()

    fun toLocal(): Category =
        Category(id.parseIntOrZero(), name, items.map { it.toLocal() })
}
