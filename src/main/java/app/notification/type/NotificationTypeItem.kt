/*
 * Pairs a drawable resource id with the notification type that one selection row represents.
 */
package app.notification.type

import com.jalberix.bravaro.domain.entities.NotificationType

internal data class NotificationTypeItem(val icon: Int, val type: NotificationType)
