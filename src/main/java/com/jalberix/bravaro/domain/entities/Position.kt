/*
 * Holds one fix: coordinates, altitude, speed, course, satellite count, time and a nullable flag.
 */
package com.jalberix.bravaro.domain.entities

data class Position(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    val time: Long,
    val flag: Long?
) {
    /**
     * Every field besides the coordinates is zero, and flag is 0 rather than null.
     */
    constructor(latitude: Double, longitude: Double) : this(latitude, longitude, 0.0, 0, 0, 0, 0, 0)

    /**
     * Leaves out altitude, speed and satellite count.
     */
    override fun toString(): String {
        return "lat = $latitude, lng = $longitude, course = $course, time = $time, flag = $flag"
    }
}
