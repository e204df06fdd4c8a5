/*
 * Driver record parsed by Gson from keys id, n, p and bu.
 */
package com.jalberix.bravaro.remote.drivers

import com.google.gson.annotations.SerializedName

data class DriverRemoteData(
    @SerializedName("id") val id: Long,
    @SerializedName("n") val name: String,
    @SerializedName("p") val phone: String,
    @SerializedName("bu") val boundUnitId: Long,
    var resourceId: Long = 0.toLong()
) {
    /**
     * Has no SerializedName on resourceId, so Gson would read it under its own name.
     */
    companion object {

        /**
         * Placeholder with empty name and phone and zeros for bound unit and resourceId, for
         * example createEmpty(7) keeps only id 7.
         */
        fun createEmpty(id: Long) = DriverRemoteData(
            id = id,
            name = "",
            phone = "",
            boundUnitId = 0.toLong()
        )
    }
}
