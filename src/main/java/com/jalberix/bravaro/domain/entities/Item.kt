/*
 * A unit or group entry; groups may carry their units' ids.
 */
package com.jalberix.bravaro.domain.entities

data class Item(
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val isGroup: Boolean,
        val unitsIds: List<Long>? = null
)
