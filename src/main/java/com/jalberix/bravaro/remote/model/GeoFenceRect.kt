/*
 * Six nullable Doubles read from the JSON keys min_x through cen_y; any missing key leaves its
 * property null.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class GeoFenceRect(
    @SerializedName("min_x") val minX: Double?,
    @SerializedName("min_y") val minY: Double?,
    @SerializedName("max_x") val maxX: Double?,
    @SerializedName("max_y") val maxY: Double?,
    @SerializedName("cen_x") val centerX: Double?,
    @SerializedName("cen_y") val centerY: Double?
)
