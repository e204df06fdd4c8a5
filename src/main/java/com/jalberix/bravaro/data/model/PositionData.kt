/*
 * One position fix; every value is fixed except time, and flag may be null.
 */
package com.jalberix.bravaro.data.model

data class PositionData(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    var time: Long,
    val flag: Long?
)
