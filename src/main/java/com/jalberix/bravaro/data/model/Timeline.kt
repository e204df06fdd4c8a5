/*
 * Immutable time range whose two fields Gson reads from the JSON keys start_time and end_time.
 */
package com.jalberix.bravaro.data.model

import com.google.gson.annotations.SerializedName

data class Timeline (

    @SerializedName(value = "start_time") val start_time:Long,
    @SerializedName(value = "end_time") val end_time:Long

)
