/*
 * A unit group: id, name, optional icon, member unit ids and two capability flags.
 */
package com.jalberix.bravaro.domain.entities

data class Group(
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val unitIds: List<Long>,
        var hasCommands: Boolean = false,
        var hasReportTemplates: Boolean = false
)
