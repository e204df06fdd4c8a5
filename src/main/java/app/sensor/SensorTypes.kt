/*
 * Finds the SensorType whose label equals the given string exactly, else null.
 */
package app.sensor

fun fromLabel(type: String): SensorType? {
    return SensorType.values().find { it.label == type }
}
