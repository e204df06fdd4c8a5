/*
 * Value holder pairing a place name with its latitude and longitude.
 */
package com.jalberix.bravaro.data.model

data class AddressData(
        val latitude: Double,
        val longitude: Double,
        val name: String,
)
