/*
 * Event name with an optional parameter and value, both defaulting to null.
 */
package com.jalberix.bravaro.domain.entities

data class AnalyticsEvent(
    val event: String,
    val parameter: String? = null,
    val value: String? = null
)
