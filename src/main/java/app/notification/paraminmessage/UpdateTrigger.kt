/*
 * Screen event carrying the trigger choice: true for in range, false otherwise.
 */
package app.notification.paraminmessage

import app.notification.type.NotificationEvent

data class UpdateTrigger(val triggerInRange: Boolean) : NotificationEvent
