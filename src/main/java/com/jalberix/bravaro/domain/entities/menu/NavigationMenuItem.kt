/*
 * Describes a menu entry by id; by default its position is -1 and every flag is true.
 */
package com.jalberix.bravaro.domain.entities.menu

class NavigationMenuItem(
    val id: Int,
    val position: Int = -1,
    val isVisible: Boolean = true,
    val isCanHide: Boolean = true,
    val isAvailable: Boolean = true
)
