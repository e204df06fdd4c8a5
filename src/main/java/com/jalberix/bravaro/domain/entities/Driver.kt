/*
 * Immutable driver record holding a phone number, a bound unit id and a resource id.
 */
package com.jalberix.bravaro.domain.entities

data class Driver(
    val id: Long,
    val name: String,
    val phone: String,
    val boundUnitId: Long,
    val resourceId: Long
)
