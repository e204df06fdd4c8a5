/*
 * A geofence's name with an optional colour value.
 */
package com.jalberix.bravaro.domain.entities

data class GeoFence(val name: String, val color: Int?)
