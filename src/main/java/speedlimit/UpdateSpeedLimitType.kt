package speedlimit

import app.notification.type.NotificationEvent
import speedlimit.SpeedNotificationViewState.SpeedLimitType

data class UpdateSpeedLimitType(val speedLimitType: SpeedLimitType) : NotificationEvent
