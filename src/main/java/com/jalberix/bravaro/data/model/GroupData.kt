/*
 * Immutable group record: a name, an optional icon URL and the ids of its member units.
 */
package com.jalberix.bravaro.data.model

data class GroupData(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: List<Long>
)
