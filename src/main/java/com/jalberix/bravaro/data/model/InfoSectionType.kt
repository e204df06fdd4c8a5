/*
 * Maps the string keys of info sections to enum constants.
 */
package com.jalberix.bravaro.data.model

internal enum class InfoSectionType(val value: String) {
    CUSTOM_FIELDS("custom_fields"),
    SENSORS("sensors"),
    PROFILE("profile"),
    HARDWARE("hardware"),
    COUNTERS("counters"),
    PARAMETERS("parameters"),
    TRAILERS("trailers"),
    DRIVERS("drivers"),
    ALTITUDE("altitude"),
    SATELLITES("satellites");

    companion object {
        /**
         * Built once from every constant, keyed by its value string.
         */
        private val map = InfoSectionType.values().associateBy(InfoSectionType::value)

        /**
         * Lookup is exact and case-sensitive: "sensors" gives SENSORS, while "SENSORS" or any
         * unlisted string gives null.
         */
        fun fromString(type: String) = map[type]
    }
}
