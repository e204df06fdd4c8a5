/*
 * Holds one sensor reading decoded by Gson, where each SerializedName annotation binds a
 * snake_case JSON key such as max_speed to its camelCase Int property.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

data class SensorEvent(
        @SerializedName("state")     val state: Int,
        @SerializedName("max_speed") val maxSpeed: Int,
        @SerializedName("curr_speed") val currSpeed: Int,
        @SerializedName("avg_speed") val avgSpeed: Int,
        @SerializedName("distance") val distance: Int,
        @SerializedName("odometer") val odometer: Int,
        @SerializedName("course") val course: Int,

        @SerializedName("altitude") val altitude: Int
)
