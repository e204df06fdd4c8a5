/*
 * Gson model of a named fence keyed by id, with short JSON keys mapped onto readable property
 * names and an optional GeoFenceRect bound.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class GeoFence(
    @SerializedName("id") val id: Long,
    var resourceId: Long,
    @SerializedName("n") val name: String,
    @SerializedName("icon") val icon: String?,
    @SerializedName("d") val description: String?,
    @SerializedName("t") val type: Int?,
    @SerializedName("b") val bound: GeoFenceRect?
) {

    companion object {
        /**
         * Builds a placeholder with only id and resourceId set: the text fields are empty strings,
         * and type and bound are null.
         */
        fun createEmpty(id: Long, resourceId: Long): GeoFence {
            return GeoFence(
                id = id,
                resourceId = resourceId,
                name = "",
                icon = "",
                description = "",
                type = null,
                bound = null
            )
        }
    }
}
