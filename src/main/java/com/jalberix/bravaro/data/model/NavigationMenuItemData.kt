/*
 * Data-layer menu entry; position defaults to -1, and only id and isCanHide are fixed.
 */
package com.jalberix.bravaro.data.model

class NavigationMenuItemData(
        val id: Int,
        var position: Int = -1,
        var isVisible: Boolean = true,
        val isCanHide: Boolean = true,
        var isAvailable: Boolean = true
)
