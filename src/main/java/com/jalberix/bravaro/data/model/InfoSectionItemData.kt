/*
 * Data-layer info section state; a new item defaults to closed and visible.
 */
package com.jalberix.bravaro.data.model

class InfoSectionItemData(
        val type: String,
        var isOpen: Boolean = false,
        var isVisible: Boolean = true
)
