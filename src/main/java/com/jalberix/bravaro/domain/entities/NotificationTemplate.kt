/*
 * A notification template: id, name, text, flags, its units or groups, actions, control type and
 * parameters, resource id, and a measure system that is 0 by default.
 */
package com.jalberix.bravaro.domain.entities

data class NotificationTemplate(
        val id: Long,
        val name: String?,
        val text: String?,
        val flags: Int,
        var items: List<Item>,
        val actions: String,
        val controlType: NotificationType?,
        val resourceId: Long,
        val controlParameters: String,
        val userMeasureSistem: Int = 0
)
