/*
 * Holds one named group, its optional icon, and member unit ids.
 */
package com.jalberix.bravaro.local.item

data class GroupEntity(
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val unitIds: List<Long>
)
