/*
 * Immutable driver record holding a phone number and the ids of its bound unit and resource.
 */
package com.jalberix.bravaro.data.model

data class DriverData(
    val id: Long,
    val name: String,
    val phone: String,
    val boundUnitId: Long,
    val resourceId: Long
)
