/*
 * Describes a unit card's layout through integer codes and named sensors.
 */
package com.jalberix.bravaro.domain.entities

data class UnitCardConfigurationDomain(
    val title: Int,
    val subtitle: Int,
    val indicators: List<Int>,
    val sensors: List<Sensor>,
    val bottomRow: Int
) {
    /**
     * Within this class, Sensor means this nested type, shadowing the package-level Sensor.
     */
    data class Sensor(
        val name: String
    )
}
