/*
 * Lists the trigger kinds, each tied to a lowercase string code, and turns such a code back into
 * its constant through a lookup map built once.
 */
package com.jalberix.bravaro.data.model

enum class TriggerType(val value: String) {
    AVL_TRIGGER_DRIVER("driver"),
    AVL_TRIGGER_TRAILER("trailer"),
    AVL_TRIGGER_GEOZONE("geozone"),
    AVL_TRIGGER_SPEED("speed"),
    AVL_TRIGGER_SPEED_GIS("speeding_gis"),
    AVL_TRIGGER_ALARM("alarm"),
    AVL_TRIGGER_DIGITAL_INPUT("digital_input"),
    AVL_TRIGGER_MSG_PARAM("msg_param"),
    AVL_TRIGGER_SENSOR_VALUE("sensor_value"),
    AVL_TRIGGER_OUTAGE("outage"),
    AVL_TRIGGER_ROUTE_CONTROL("route_control"),
    AVL_TRIGGER_SMS("sms"),
    AVL_TRIGGER_INTERPOSITION("interposition"),
    AVL_TRIGGER_MESSAGES_COUNTER("msgs_counter"),
    AVL_TRIGGER_ADDRESS("address"),
    AVL_TRIGGER_FUEL_FILLING("fuel_filling"),
    AVL_TRIGGER_FUEL_THEFT("fuel_theft"),
    AVL_TRIGGER_TAG("tag"),
    AVL_TRIGGER_TAG_ALARM("tag_alarm"),
    AVL_TRIGGER_SERVICE_INTERVALS("service_intervals"),
    AVL_TRIGGER_IDLING("idling"),
    AVL_TRIGGER_DOWNTIME("downtime");

    companion object {
        /**
         * Keyed by each constant's code; all codes are distinct, so no entry overwrites another.
         */
        private val map = TriggerType.values().associateBy(TriggerType::value)
        /**
         * Returns null for an unknown code; matching is exact and case-sensitive, so "speed" gives
         * AVL_TRIGGER_SPEED but "Speed" gives null.
         */
        fun fromString(type: String) = map[type]
    }
}
