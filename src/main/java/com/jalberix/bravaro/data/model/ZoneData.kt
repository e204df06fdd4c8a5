/*
 * Pairs one latitude and longitude position with a list of GeoFenceDetailsData entries.
 */
package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData

data class ZoneData(
    val latitude: Double,
    val longitude: Double,
    val zones: List<GeoFenceDetailsData>
)
