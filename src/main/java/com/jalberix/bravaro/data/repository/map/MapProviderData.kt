package com.jalberix.bravaro.data.repository.map

/**
 * Map provider entity, which represents map details
 *
 * @property name: The human-readable name of the map
 * @property provider: The map brand
 * @property key: Map api key
 * @property isGeoCodingKey: true if key is a geocoding key
 */
data class MapProviderData (
        val name: String,
        val provider: String,
        val key: String,
        val isGeoCodingKey: Boolean
)
