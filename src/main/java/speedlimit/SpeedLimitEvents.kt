package speedlimit

import app.notification.type.NotificationEvent

/** The road speed tolerance typed in. */
data class ToleranceChanged(val value: String) : NotificationEvent

/** The lower bound of the fixed speed range typed in. */
data class MinSpeedChanged(val value: String) : NotificationEvent

/** The upper bound of the fixed speed range typed in. */
data class MaxSpeedChanged(val value: String) : NotificationEvent
