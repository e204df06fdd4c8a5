/*
 * An event carrying the control type chosen on the speed screen.
 */
package speedlimit

import app.notification.type.NotificationEvent
import speedlimit.SpeedNotificationUiState.SpeedLimitType

data class UpdateSpeedLimitType(val speedLimitType: SpeedLimitType) : NotificationEvent
