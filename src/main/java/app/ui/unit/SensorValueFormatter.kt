package app.ui.unit

import android.content.Context
import app.format.UnitFormatter
import app.format.formatNumber
import app.model.UnitModel
import app.units.formatTimeAgo
import app.unitstatus.UnitStatusGroup
import com.gpstrackingstore.trackhawkgps.R
import kotlin.math.roundToInt

/**
 * The texts a unit's row shows of its state: status, speed, ignition, distance of the current state and the
 * age of its last message; the list compares them to tell whether a row has to be drawn again.
 */
object SensorValueFormatter {

    /** Whether the row stands for no unit of its own (the promo banner's placeholder, whose id is -1). */
    fun isHidden(unit: UnitModel): Boolean = unit.id < 0

    /** The unit's movement status, named as the status groups name it. */
    fun statusText(unit: UnitModel): String {
        val position = unit.position
        val status = when {
            unit.lastMessageTime == null -> UnitStatusGroup.NO_MESSAGES
            position != null && position.speed > 0 -> UnitStatusGroup.MOVING
            position != null && unit.state?.ignition == true -> UnitStatusGroup.STATIONARY_IGNITION_ON
            else -> UnitStatusGroup.STATIONARY
        }
        return status.name
    }

    /** The unit's speed in the user's measure system ("42 km/h"); empty without a position. */
    fun speedText(unit: UnitModel, context: Context): String {
        val speed = unit.position?.speed ?: return ""
        val system = unit.userMeasureSystem ?: 0
        return if (system == 0 || system == 3) {
            "${formatNumber(speed)} ${context.getString(R.string.km_h)}"
        } else {
            "${formatNumber((speed * 0.62137).roundToInt())} ${context.getString(R.string.mph)}"
        }
    }

    /** The ignition state ("true"/"false"); empty when the unit reports none. */
    fun ignitionText(unit: UnitModel): String = unit.state?.ignition?.toString() ?: ""

    /** The distance covered in the unit's current state, in the user's measure system; empty if unknown. */
    fun distanceText(unit: UnitModel, context: Context): String {
        val distance = unit.state?.distance ?: return ""
        return UnitFormatter.formatDistance(distance.toDouble(), unit.userMeasureSystem ?: 0, context)
    }

    /** How long ago the unit's last message came, by the server's time; empty without a message. */
    fun timeText(unit: UnitModel, context: Context): String {
        // the message time is the server's unix time, in seconds
        val time = unit.lastMessageTime ?: return ""
        return formatTimeAgo(context, unit.serverTimeInMs ?: System.currentTimeMillis(), time * 1000)
    }
}
