/*
 * Maps each notification kind to its lowercase string code; toString returns that code, and
 * fromString turns a code back into a constant by comparing it with each candidate's toString.
 */
package com.jalberix.bravaro.domain.entities

enum class NotificationType(val type: String) {
    SPEED("speed"),
    SPEED_GIS("speeding_gis"),
    SOS("alarm"),
    PARAMETER_IN_MESSAGE("msg_param"),
    GEOFENCES("geozone"),
    DIGITAL_INPUT("digital_input"),
    SENSOR_VALUE("sensor_value"),
    OUTAGE("outage"),
    IDLE("idle"),
    SMS("sms"),
    INTERPOSITION("interposition"),
    ADDRESS("address"),
    MESSAGES_COUNTER("msgs_counter"),
    FUEL_FILLING("fuel_filling"),
    FUEL_THEFT("fuel_theft"),
    ROUTE_CONTROL("route_control"),
    DRIVER("driver"),
    TRAILER("trailer"),
    TAG("tag"),
    TAG_ALARM("tag_alarm"),
    SERVICE_INTERVALS("service_intervals"),
    IDLING("idling"),
    DOWNTIME("downtime"),
    ;

    /**
     * Returns the code rather than the constant name, so SOS prints as "alarm"; fromString relies
     * on this to match input.
     */
    override fun toString(): String {
        return type
    }

    companion object {
        /**
         * Recognizes only the first five codes; any other string, such as "idle", and null both
         * give null.
         */
        fun fromString(type: String?): NotificationType? {
            return when (type) {
                SPEED.toString() -> SPEED
                SPEED_GIS.toString() -> SPEED_GIS
                SOS.toString() -> SOS
                PARAMETER_IN_MESSAGE.toString() -> PARAMETER_IN_MESSAGE
                GEOFENCES.toString() -> GEOFENCES
                else -> null
            }
        }
    }
}
