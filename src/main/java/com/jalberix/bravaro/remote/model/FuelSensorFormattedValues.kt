/*
 * Pair of nullable strings, used as the format part of a FuelSensorSummary.
 */
package com.jalberix.bravaro.remote.model

data class FuelSensorFormattedValues(
    val initialValue: String?,
    val finalValue: String?
)
