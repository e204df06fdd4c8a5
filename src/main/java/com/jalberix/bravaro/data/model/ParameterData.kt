/*
 * Immutable record of a parameter's name, its value as text and a Long time.
 */
package com.jalberix.bravaro.data.model

data class ParameterData(
    val name: String,
    val value: String,
    val time: Long
)
