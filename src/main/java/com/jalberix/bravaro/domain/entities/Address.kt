/*
 * Names an address with an optional Int color; as a data class, it compares by both fields.
 */
package com.jalberix.bravaro.domain.entities

data class Address(val name: String, val color: Int?)
