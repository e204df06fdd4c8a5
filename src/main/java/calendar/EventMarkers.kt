/*
 * Chooses map marker bitmaps, list icons and title resources for unit events and notification
 * triggers. createEventIcon sends registered and total-registered events to createTriggerIcon,
 * which matches the raw trigger string. Every other event goes through its EventType to a vector
 * drawable, which is turned into a Bitmap. The EventType properties give active and normal icons
 * for the same types, and the TriggerType functions give filled or outlined icons and titles. The
 * enum whens have no else branch, so a new enum constant fails to compile until each is extended,
 * while the string match in createTriggerIcon falls back instead.
 */
package calendar

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.format.vectorToBitmap
import app.map.model.EventType
import app.map.model.EventType.*
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.data.model.TriggerType
import com.jalberix.bravaro.domain.entities.UnitEvent

/**
 * Returns a marker bitmap for one event. The choice depends only on its type code and, for
 * registered events, on its trigger string.
 */
fun createEventIcon(context: Context, e: UnitEvent): Bitmap {
    // Registered events carry their own trigger, so their marker comes from the trigger string
    // rather than the event type. For example, a total-registered event with a null trigger gets
    // the general notification pin.
    if (e.type == EventType.REGISTERED_EVENT.code || e.type == EventType.TOTAL_REGISTERED_EVENT.code) {
        return createTriggerIcon(context, e.triggerType)
    }
    // Any type not listed below, including whatever fromCode yields for an unknown code, passes
    // resource id 0 to vectorToBitmap.
    return vectorToBitmap(
        context,
        when (EventType.fromCode(e.type)) {
            EventType.PARKING -> R.drawable.marker_parking
            EventType.FUELING -> R.drawable.marker_fueling
            EventType.THEFT -> R.drawable.marker_theft
            EventType.SPEEDING -> R.drawable.ic_speed_max
            // Trip and total events share the trip-start marker.
            EventType.TRIP, EventType.TOTAL -> R.drawable.marker_trip_start
            EventType.IGNITION -> R.drawable.marker_ignition
            EventType.NOTIFICATION -> R.drawable.marker_notification
            else -> 0
        }
    )
}

/**
 * Matches on the raw string value rather than the enum, so a null or unrecognised trigger string
 * gets the general event pin instead of failing.
 */
fun createTriggerIcon(context: Context, triggerType: String?): Bitmap {
    val drawableId = when (triggerType) {
        TriggerType.AVL_TRIGGER_DRIVER.value -> R.drawable.ic_pin_driver
        TriggerType.AVL_TRIGGER_TRAILER.value -> R.drawable.ic_pin_trailer
        TriggerType.AVL_TRIGGER_GEOZONE.value -> R.drawable.ic_pin_geozone
        // Both speed trigger kinds use one pin, and idling and downtime likewise share one below.
        TriggerType.AVL_TRIGGER_SPEED.value, TriggerType.AVL_TRIGGER_SPEED_GIS.value -> R.drawable.ic_pin_speed
        TriggerType.AVL_TRIGGER_ALARM.value -> R.drawable.ic_pin_sos
        TriggerType.AVL_TRIGGER_DIGITAL_INPUT.value -> R.drawable.ic_pin_digital_input
        TriggerType.AVL_TRIGGER_MSG_PARAM.value -> R.drawable.ic_pin_settings_message
        TriggerType.AVL_TRIGGER_SENSOR_VALUE.value -> R.drawable.ic_pin_sensor
        TriggerType.AVL_TRIGGER_OUTAGE.value -> R.drawable.ic_pin_no_connect
        TriggerType.AVL_TRIGGER_SMS.value -> R.drawable.ic_pin_sms
        TriggerType.AVL_TRIGGER_INTERPOSITION.value -> R.drawable.ic_pin_interposition
        TriggerType.AVL_TRIGGER_MESSAGES_COUNTER.value -> R.drawable.ic_pin_max
        TriggerType.AVL_TRIGGER_ADDRESS.value -> R.drawable.ic_pin_address
        TriggerType.AVL_TRIGGER_FUEL_FILLING.value -> R.drawable.ic_pin_fuel
        TriggerType.AVL_TRIGGER_FUEL_THEFT.value -> R.drawable.ic_pin_theft
        TriggerType.AVL_TRIGGER_TAG.value -> R.drawable.ic_pin_passengers
        TriggerType.AVL_TRIGGER_TAG_ALARM.value -> R.drawable.ic_pin_tag_alarm
        TriggerType.AVL_TRIGGER_SERVICE_INTERVALS.value -> R.drawable.ic_pin_settings
        TriggerType.AVL_TRIGGER_ROUTE_CONTROL.value -> R.drawable.ic_pin_map
        TriggerType.AVL_TRIGGER_IDLING.value, TriggerType.AVL_TRIGGER_DOWNTIME.value -> R.drawable.ic_pin_idling
        else -> R.drawable.ic_pin_ntf_event_general
    }

    return vectorToBitmap(context, drawableId)
}

/**
 * Icon for the active state of an event type. The types in the last branch have no icon here and
 * yield 0.
 */
@get:DrawableRes
val EventType.activeIconRes: Int
    get() = when (this) {
        TRIP -> R.drawable.ic_trip_active
        TOTAL -> R.drawable.ic_total
        IGNITION -> R.drawable.ic_ignition_active
        PARKING -> R.drawable.ic_parking_active
        FUELING -> R.drawable.ic_fuel_filling_active
        THEFT -> R.drawable.ic_fuel_theft_active
        NOTIFICATION -> R.drawable.marker_notification
        // Listing every remaining constant instead of using else keeps the when exhaustive, so a
        // new EventType is a compile error here until it is placed.
        SPEEDING, TOTAL_IGNITION, REGISTERED_EVENT, TOTAL_REGISTERED_EVENT,
        LOADING, NO_DATA, FUEL_CONSUMPTION, NEXT, PREVIOUS, EVENT_DIVIDER -> 0
    }

/**
 * Normal-state counterpart of activeIconRes. Total and notification use the same drawable in both
 * states, so only trip, ignition, parking, fueling and theft change appearance when active.
 */
@get:DrawableRes
val EventType.iconRes: Int
    get() = when (this) {
        TRIP -> R.drawable.ic_trip
        TOTAL -> R.drawable.ic_total
        IGNITION -> R.drawable.ic_ignition_normal
        PARKING -> R.drawable.ic_parking
        FUELING -> R.drawable.ic_fuel_filling_normal
        THEFT -> R.drawable.ic_fuel_theft_normal
        NOTIFICATION -> R.drawable.marker_notification
        SPEEDING, TOTAL_IGNITION, REGISTERED_EVENT, TOTAL_REGISTERED_EVENT,
        LOADING, NO_DATA, FUEL_CONSUMPTION, NEXT, PREVIOUS, EVENT_DIVIDER -> 0
    }

/**
 * Picks the filled drawable when isRegistered is true and the outlined one otherwise. Unlike
 * createTriggerIcon there is no fallback, because the when must cover every TriggerType constant.
 */
@DrawableRes
fun TriggerType.getTriggerIconRes(isRegistered: Boolean): Int {
    return when (this) {
        TriggerType.AVL_TRIGGER_DRIVER -> if (isRegistered) R.drawable.ic_reg_driver_filled else R.drawable.ic_reg_driver_outlined
        TriggerType.AVL_TRIGGER_TRAILER -> if (isRegistered) R.drawable.ic_reg_trailer_filled else R.drawable.ic_reg_trailer_outlined
        TriggerType.AVL_TRIGGER_GEOZONE -> if (isRegistered) R.drawable.ic_reg_geofence_filled else R.drawable.ic_reg_geofence_outlined
        // Paired trigger kinds map to one icon pair, matching the sharing in createTriggerIcon.
        TriggerType.AVL_TRIGGER_SPEED, TriggerType.AVL_TRIGGER_SPEED_GIS -> if (isRegistered) R.drawable.ic_reg_event_speed_filled else R.drawable.ic_reg_event_speed_outlined
        TriggerType.AVL_TRIGGER_ALARM -> if (isRegistered) R.drawable.ic_reg_event_sos_filled else R.drawable.ic_reg_event_sos_outlined
        TriggerType.AVL_TRIGGER_DIGITAL_INPUT -> if (isRegistered) R.drawable.ic_reg_digital_input_filled else R.drawable.ic_reg_digital_input_outlined
        TriggerType.AVL_TRIGGER_MSG_PARAM -> if (isRegistered) R.drawable.ic_reg_param_in_message_filled else R.drawable.ic_reg_param_in_message_outlined
        TriggerType.AVL_TRIGGER_SENSOR_VALUE -> if (isRegistered) R.drawable.ic_reg_sensor_value_filled else R.drawable.ic_reg_sensor_value_outlined
        TriggerType.AVL_TRIGGER_OUTAGE -> if (isRegistered) R.drawable.ic_reg_outage_filled else R.drawable.ic_reg_outage_outlined
        TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> if (isRegistered) R.drawable.ic_reg_route_filled else R.drawable.ic_reg_route_outlined
        TriggerType.AVL_TRIGGER_SMS -> if (isRegistered) R.drawable.ic_reg_sms_filled else R.drawable.ic_reg_sms_outlined
        TriggerType.AVL_TRIGGER_INTERPOSITION -> if (isRegistered) R.drawable.ic_reg_interposition_filled else R.drawable.ic_reg_interposition_outlined
        TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> if (isRegistered) R.drawable.ic_reg_messages_counter_filled else R.drawable.ic_reg_messages_counter_outlined
        TriggerType.AVL_TRIGGER_ADDRESS -> if (isRegistered) R.drawable.ic_reg_address_filled else R.drawable.ic_reg_address_outlined
        TriggerType.AVL_TRIGGER_FUEL_FILLING -> if (isRegistered) R.drawable.ic_reg_filling_filled else R.drawable.ic_reg_filling_outlined
        TriggerType.AVL_TRIGGER_FUEL_THEFT -> if (isRegistered) R.drawable.ic_reg_fuel_theft_filled else R.drawable.ic_reg_fuel_theft_outlined
        TriggerType.AVL_TRIGGER_TAG -> if (isRegistered) R.drawable.ic_reg_tag_filled else R.drawable.ic_reg_tag_outlined
        TriggerType.AVL_TRIGGER_TAG_ALARM -> if (isRegistered) R.drawable.ic_reg_tag_alarm_filled else R.drawable.ic_reg_tag_alarm_sos_outlined
        TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> if (isRegistered) R.drawable.ic_reg_maintenance_filled else R.drawable.ic_reg_maintenance_outlined
        TriggerType.AVL_TRIGGER_IDLING, TriggerType.AVL_TRIGGER_DOWNTIME -> if (isRegistered) R.drawable.ic_reg_idling_filled else R.drawable.ic_reg_idling_outlined
    }
}

/**
 * Title string for a trigger kind, exhaustive like getTriggerIconRes. Speed and speed-GIS share
 * one title, as do idling and downtime.
 */
@StringRes
fun TriggerType.getTriggerTitleRes(): Int {
    return when (this) {
        TriggerType.AVL_TRIGGER_DRIVER -> R.string.notification_driver
        TriggerType.AVL_TRIGGER_TRAILER -> R.string.notification_trailer
        TriggerType.AVL_TRIGGER_GEOZONE -> R.string.notification_geofences_name
        TriggerType.AVL_TRIGGER_SPEED, TriggerType.AVL_TRIGGER_SPEED_GIS -> R.string.notification_speed
        TriggerType.AVL_TRIGGER_ALARM -> R.string.notification_alarm_name
        TriggerType.AVL_TRIGGER_DIGITAL_INPUT -> R.string.notification_digital_input
        TriggerType.AVL_TRIGGER_MSG_PARAM -> R.string.notification_param_in_msg_name
        TriggerType.AVL_TRIGGER_SENSOR_VALUE -> R.string.notification_sensor_value
        TriggerType.AVL_TRIGGER_OUTAGE -> R.string.notification_outage
        TriggerType.AVL_TRIGGER_ROUTE_CONTROL -> R.string.notification_route_control
        TriggerType.AVL_TRIGGER_SMS -> R.string.notification_sms
        TriggerType.AVL_TRIGGER_INTERPOSITION -> R.string.notification_interposition
        TriggerType.AVL_TRIGGER_MESSAGES_COUNTER -> R.string.notification_messages_counter
        TriggerType.AVL_TRIGGER_ADDRESS -> R.string.notification_address
        TriggerType.AVL_TRIGGER_FUEL_FILLING -> R.string.notification_fuel_filling
        TriggerType.AVL_TRIGGER_FUEL_THEFT -> R.string.notification_fuel_theft
        TriggerType.AVL_TRIGGER_TAG -> R.string.notification_tag
        TriggerType.AVL_TRIGGER_TAG_ALARM -> R.string.notification_tag_alarm
        TriggerType.AVL_TRIGGER_SERVICE_INTERVALS -> R.string.notification_service_intervals
        TriggerType.AVL_TRIGGER_IDLING, TriggerType.AVL_TRIGGER_DOWNTIME -> R.string.notification_idle_1
    }
}
