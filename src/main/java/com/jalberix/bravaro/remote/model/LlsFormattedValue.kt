/*
 * Nested in Lls.format, and Gson matches JSON keys to these property names.
 */
package com.jalberix.bravaro.remote.model

data class LlsFormattedValue(
    val value: String?,
    val filled: String?,
    val theft: String?,
    val custom_value: String?
)
