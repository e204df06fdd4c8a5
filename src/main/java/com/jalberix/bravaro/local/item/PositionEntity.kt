/*
 * Stores one unit position fix: coordinates, motion, satellites and time.
 */
package com.jalberix.bravaro.local.item

/**
 * Only unitId is var, so it can be reassigned after construction.
 */
data class PositionEntity(
        var unitId: Long,
        val latitude: Double,
        val longitude: Double,
        val altitude: Double,
        val speed: Int,
        val course: Int,
        val satellitesCount: Int,
        val time: Long,
        val flag: Long?
)
