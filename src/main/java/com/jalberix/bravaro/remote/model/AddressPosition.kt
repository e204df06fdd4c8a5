/*
 * Immutable value pairing two Double coordinates, named lat and lon.
 */
package com.jalberix.bravaro.remote.model

data class AddressPosition(val lat: Double, val lon: Double)
