/*
 * Two Points read from the from and to keys, plus a settable sensorId.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

data class Ignition(
    @SerializedName("from") val from: Point,
    @SerializedName("to") val to: Point,
    var sensorId: Long
)
