/*
 * One info section's setting: its type, open state and visibility.
 */
package com.jalberix.bravaro.domain.entities

data class InfoSectionItem(
        val type: String,
        var isOpen: Boolean,
        var isVisible: Boolean
)
