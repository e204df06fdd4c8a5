/*
 * Holds a time in milliseconds and coordinates, any of which may be null.
 */
package com.jalberix.bravaro.domain.entities

class Point(
        var timeMs: Long?,
        var latitude: Double?,
        var longitude: Double?
) {

    /**
     * Whole seconds by integer division: 1500 ms gives 1.
     */
    val timeSec: Long?
        get() = if (timeMs != null) timeMs!! / 1000 else null
}
