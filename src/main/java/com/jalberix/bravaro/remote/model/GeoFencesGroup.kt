/*
 * Gson model of a named group that lists fence ids under the JSON key zns; resourceId has no
 * SerializedName, so Gson matches it by its field name.
 */
package com.jalberix.bravaro.remote.model

import com.google.gson.annotations.SerializedName

class GeoFencesGroup(
    @SerializedName("id") val id: Long,
    var resourceId: Long,
    @SerializedName("n") val name: String,
    @SerializedName("d") val description: String?,
    @SerializedName("zns") val geoFences: List<Long>?
) {
    companion object {
        /**
         * Placeholder keeping only id and resourceId; geoFences is null rather than an empty list.
         */
        fun createEmpty(id: Long, resourceId: Long): GeoFencesGroup {
            return GeoFencesGroup(
                id = id,
                resourceId = resourceId,
                name = "",
                description = "",
                geoFences = null,
            )
        }
    }
}
