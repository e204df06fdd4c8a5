/*
 * Enumerates sensor kinds, each pairing a lowercase text label with a drawable resource id for its
 * icon. Only ENGINE_IGNITION_SENSOR supplies a second drawable, passed as the private
 * disabledIconRes; every other constant leaves it null. The top-level fromLabel function turns a
 * text string back into a constant by matching it against these labels.
 */
package app.sensor

import com.gpstrackingstore.trackhawkgps.R

/**
 * label is the exact string fromLabel compares against, so a lookup succeeds only on a
 * character-for-character match; if two constants shared a label, the one declared first would be
 * returned.
 */
enum class SensorType(val label: String, val iconRes: Int, private val disabledIconRes: Int? = null) {
    MILEAGE_SENSOR("mileage", R.drawable.ic_sensor_type_mileage),
    RELATIVE_ODOMETER("odometer", R.drawable.ic_sensor_type_odometer),
    /**
     * Engine operation is the only entry given separate enabled and disabled icons, so it is the
     * only constant whose disabledIconRes is not null.
     */
    ENGINE_IGNITION_SENSOR("engine operation", R.drawable.ic_sensor_type_engine_operation_enabled, R.drawable.ic_sensor_type_engine_operation_disabled),
    ALARM_TRIGGER("alarm trigger", R.drawable.ic_sensor_type_alarm_trigger),
    PRIVATE_MODE("private mode", R.drawable.ic_sensor_type_private_mode),
    REALTIME_MOTION_SENSOR("real-time motion sensor", R.drawable.ic_sensor_type_realtime_motion_sensor),
    CUSTOM_DIGITAL_SENSOR("digital", R.drawable.ic_sensor_type_digital),
    VOLTAGE_SENSOR("voltage", R.drawable.ic_sensor_type_voltage),
    WEIGHT_SENSOR("weight", R.drawable.ic_sensor_type_weight),
    ACCELEROMETER("accelerometer", R.drawable.ic_sensor_type_accelerometer),
    TEMPERATURE_SENSOR("temperature", R.drawable.ic_sensor_type_temperature),
    TEMPERATURE_COEFFICIENT("temperature coefficient", R.drawable.ic_sensor_type_temperature_coefficient),
    ENGINE_RPM_SENSOR("engine rpm", R.drawable.ic_sensor_type_engine_rpm),
    ENGINE_EFFICIENCY_SENSOR("engine efficiency", R.drawable.ic_sensor_type_engine_efficiency),
    ABSOLUTE_ENGINE_HOURS("engine hours", R.drawable.ic_sensor_type_engine_hours),
    RELATIVE_ENGINE_HOURS("relative engine hours", R.drawable.ic_sensor_type_relative_engine_hours),
    IMPULSE_FUEL_CONSUMPTION_SENSOR("impulse fuel consumption", R.drawable.ic_sensor_type_impulse_fuel_consumption),
    ABSOLUTE_FUEL_CONSUMPTION_SENSOR("absolute fuel consumption", R.drawable.ic_sensor_type_absolute_fuel_consumption),
    INSTANT_FUEL_CONSUMPTION_SENSOR("instant fuel consumption", R.drawable.ic_sensor_type_instant_fuel_consumption),
    FUEL_LEVEL_SENSOR("fuel level", R.drawable.ic_sensor_type_fuel_level),
    IMPULSE_FUEL_LEVEL_SENSOR("fuel level impulse sensor", R.drawable.ic_sensor_type_fuel_level_impulse_sensor),
    COUNTER_SENSOR("counter", R.drawable.ic_sensor_type_counter),
    CUSTOM_SENSOR("custom", R.drawable.ic_sensor_type_custom),
    DRIVER_ASSIGNMENT("driver", R.drawable.ic_sensor_type_driver),
    TRAILER_ASSIGNMENT("trailer", R.drawable.ic_sensor_type_trailer),
    /**
     * The label here is "tag", not a form of the constant name, so a text lookup must pass "tag"
     * to get this constant.
     */
    PASSANGER_SENSOR("tag", R.drawable.ic_sensor_type_tag);
}
