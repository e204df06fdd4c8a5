/*
 * A position whose altitude, speed and bearing start at zero and are set afterwards.
 */
package com.jalberix.bravaro.domain.entities

class Location(
        val latitude: Double,
        val longitude: Double
) {
    var altitude: Double = 0.0

    var speed: Float = 0F

    var bearing: Float = 0F
}
