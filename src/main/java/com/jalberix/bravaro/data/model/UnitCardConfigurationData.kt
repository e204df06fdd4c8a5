/*
 * Immutable card layout holding an integer title, subtitle, bottom row and indicator codes, plus
 * sensors identified by name.
 */
package com.jalberix.bravaro.data.model

data class UnitCardConfigurationData(
    val title: Int,
    val subtitle: Int,
    val indicators: List<Int>,
    val sensors: List<Sensor>,
    val bottomRow: Int
) {

    data class Sensor(val name: String)
}
