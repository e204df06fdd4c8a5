/*
 * Converts navigation menu items between domain and data models, copying id, position, isVisible,
 * isCanHide and isAvailable; the collection forms convert each element in iteration order into a
 * new list.
 */
@file:JvmName("NavigationMenuItemDataKt")

package com.jalberix.bravaro.data.model

import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem

internal fun Collection<NavigationMenuItem>.toData(): List<NavigationMenuItemData> {
        return map { it.toData() }
}

internal fun Collection<NavigationMenuItemData>.toDomain(): List<NavigationMenuItem> {
        return map { it.toDomain() }
}

internal fun NavigationMenuItem.toData(): NavigationMenuItemData {
        // Arguments are positional, so both constructors must keep this parameter order.
        return NavigationMenuItemData(id, position, isVisible, isCanHide, isAvailable)
}

internal fun NavigationMenuItemData.toDomain(): NavigationMenuItem {
        return NavigationMenuItem(id, position, isVisible, isCanHide, isAvailable)
}
