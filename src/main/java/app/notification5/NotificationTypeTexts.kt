/*
 * Turns a notification type into a localized name or descriptive text, read from Android string
 * resources through the given Context. Both functions choose the resource with a when expression.
 * Any type they do not list throws IllegalArgumentException naming the type's type value, so
 * callers passing arbitrary types must handle it.
 */
package app.notification5

import android.content.Context
import com.gpstrackingstore.trackhawkgps.R
import com.jalberix.bravaro.domain.entities.NotificationType

/**
 * Some types share a name: SPEED and SPEED_GIS give the same string, and IDLING and DOWNTIME give
 * the same string. IDLE uses a different resource from IDLING.
 */
fun getTypeName(context: Context, type: NotificationType): String {
    return when (type) {
        NotificationType.SOS -> context.getString(R.string.notification_alarm_name)
        NotificationType.GEOFENCES -> context.getString(R.string.notification_geofences_name)
        NotificationType.SPEED, NotificationType.SPEED_GIS ->
            return context.getString(R.string.notification_speed_name)
        NotificationType.PARAMETER_IN_MESSAGE -> context.getString(R.string.notification_param_in_msg_name)
        NotificationType.DIGITAL_INPUT -> context.getString(R.string.notification_digital_input)
        NotificationType.SENSOR_VALUE -> context.getString(R.string.notification_sensor_value)
        NotificationType.OUTAGE -> context.getString(R.string.notification_outage)
        NotificationType.IDLE -> context.getString(R.string.notification_idle)
        NotificationType.SMS -> context.getString(R.string.notification_sms)
        NotificationType.INTERPOSITION -> context.getString(R.string.notification_interposition)
        NotificationType.ADDRESS -> context.getString(R.string.notification_address)
        NotificationType.MESSAGES_COUNTER -> context.getString(R.string.notification_messages_counter)
        NotificationType.FUEL_FILLING -> context.getString(R.string.notification_fuel_filling)
        NotificationType.FUEL_THEFT -> context.getString(R.string.notification_fuel_theft)
        NotificationType.ROUTE_CONTROL -> context.getString(R.string.notification_route_control)
        NotificationType.DRIVER -> context.getString(R.string.notification_driver)
        NotificationType.TRAILER -> context.getString(R.string.notification_trailer)
        NotificationType.TAG -> context.getString(R.string.notification_tag)
        NotificationType.TAG_ALARM -> context.getString(R.string.notification_tag_alarm)
        NotificationType.SERVICE_INTERVALS -> context.getString(R.string.notification_service_intervals)
        NotificationType.IDLING, NotificationType.DOWNTIME -> context.getString(R.string.notification_idle_1)
        else -> throw IllegalArgumentException("Type ${type.type} not supported")
    }
}

/**
 * Only SOS, GEOFENCES, SPEED, SPEED_GIS and PARAMETER_IN_MESSAGE have text here. Every other type
 * throws, including ones getTypeName accepts, such as DIGITAL_INPUT.
 */
fun getTypeText(context: Context, currentType: NotificationType): String {
    return when (currentType) {
        NotificationType.SOS -> context.getString(R.string.notification_alarm_text)
        NotificationType.GEOFENCES -> context.getString(R.string.notification_geofences_text)
        NotificationType.SPEED, NotificationType.SPEED_GIS -> context.getString(R.string.notification_speed_text)
        NotificationType.PARAMETER_IN_MESSAGE -> context.getString(R.string.notification_param_in_msg_text)
        else -> throw IllegalArgumentException("Type ${currentType.type} not supported")
    }
}
