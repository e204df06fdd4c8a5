/*
 * Gson-mapped summary record in which each property reads the JSON key equal to its own name, and
 * the nested format object maps through FuelSensorFormattedValues.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Only the first three Doubles are non-null; the rest may be absent.
 */
data class FuelSensorSummary(
    @SerializedName("sumCounter") val sumCounter: Double,
    @SerializedName("initialValue") val initialValue: Double,
    @SerializedName("finalValue") val finalValue: Double,
    @SerializedName("format") val format: FuelSensorFormattedValues?,
    @SerializedName("countIvals") val countIvals: Long?,
    @SerializedName("sumSeconds") val sumSeconds: Long?,
    @SerializedName("sumFillings") val sumFillings: Double?,
    @SerializedName("sumThefts") val sumThefts: Double?,
    @SerializedName("consumption") val consumption: Double?,
)
