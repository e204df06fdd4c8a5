/*
 * Lists vehicle parameters, each tied to a string resource for its label.
 */
package app.sensor

import com.gpstrackingstore.trackhawkgps.R

enum class VehicleParameter(val labelRes: Int) {
    SPEED(R.string.speed),
    IGNITION(R.string.ignition),
    MOTION_AND_PARKING_START_TIME(R.string.motion_and_parking_start_time),
    MOTION_AND_PARKING_DURATION(R.string.motion_and_parking_duration),
    MILEAGE_IN_CURRENT_TRIP(R.string.mileage_in_current_trip),
    FUEL_LEVEL(R.string.fuel_level);

    companion object {
        /**
         * Out-of-range ordinals, such as -1 or 6, fall back to SPEED.
         */
        fun fromOrdinal(i: Int) =
            values().find { it.ordinal == i } ?: SPEED
    }
}
