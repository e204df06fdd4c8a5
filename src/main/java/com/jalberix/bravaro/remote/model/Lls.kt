/*
 * Gson-mapped reading spanning two Points, with required value, level and filled numbers. The
 * formatted strings, time and coordinate differences, and the parameters under key p are optional.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

data class Lls(
    @SerializedName("from")
    val from: Point,
    @SerializedName("to")
    val to: Point,
    @SerializedName("value")
    val value: Double,
    @SerializedName("level")
    val level: Double,
    @SerializedName("filled")
    val filled: Double,
    @SerializedName("format")
    val format: LlsFormattedValue?,
    @SerializedName("timeDiff")
    val timeDiff: Long?,
    @SerializedName("latDiff")
    val latDiff: Double?,
    @SerializedName("lonDiff")
    val lonDiff: Double?,
    @SerializedName("p")
    val parameters: LlsParameters?
)
