package com.jalberix.bravaro.domain.entities

data class NotificationMessage(
        val userName: String? = null,
        val userId: Long,
        val unit: Item? = null,
        val text: String,
        val notificationName: String,
        val time: Long,
        var formattedTime: String? = null,
        val latitude: Double?,
        val longitude: Double?,
        val serverHash: Int
) {
    // Whether the message is checked in the history list's selection
    var isSelected: Boolean = false
}
