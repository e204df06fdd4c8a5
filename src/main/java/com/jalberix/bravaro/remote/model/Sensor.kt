/*
 * Gson model of a sensor, with every field nullable and defaulting to null.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class Sensor {
    @SerializedName("id")
    var id: Long? = null

    /**
     * This field has no explicit key, so Gson matches it by the name unitId, and it stays null
     * when that key is absent.
     */
    var unitId: Long? = null

    @SerializedName("n")
    var name: String? = null

    @SerializedName("d")
    var description: String? = null

    @SerializedName("t")
    var type: String? = null

    @SerializedName("m")
    var metrics: String? = null

    @SerializedName("p")
    var parameter: String? = null

    @SerializedName("c")
    var configuration: String? = null

    @SerializedName("f")
    var sensorFlags: Int? = null

    @SerializedName("ct")
    var creationTime: Long? = null
}
