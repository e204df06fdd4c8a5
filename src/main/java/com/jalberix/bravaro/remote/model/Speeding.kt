/*
 * Describes one speeding interval decoded by Gson: start and end Points, peak, last and limit
 * speeds, plus optional track and preformatted text.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

data class Speeding(
    @SerializedName("from") val from: Point,
    @SerializedName("to") val to: Point,
    @SerializedName("max_speed") val maxSpeed: Int,
    @SerializedName("last_speed") val lastSpeed: Int,
    @SerializedName("limit") val limit: Int,
    @SerializedName("track") val track: String?,
    @SerializedName("format") val format: SpeedingFormattedValue?
)
