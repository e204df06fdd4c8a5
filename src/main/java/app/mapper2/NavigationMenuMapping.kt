/*
 * Maps navigation items between the app model and the domain menu entity in both directions,
 * copying id, position and the visible, can-hide and available flags.
 */
package app.mapper2

import app.model.NavigationItem
import com.jalberix.bravaro.domain.entities.menu.NavigationMenuItem

fun NavigationItem.toMenuItem(): NavigationMenuItem =
    NavigationMenuItem(
        id, position, isVisible, isCanHide, isAvailable
    )

fun Collection<NavigationItem>.toMenuItems(): List<NavigationMenuItem> =
    map { item ->
        item.toMenuItem()
    }

fun NavigationMenuItem.toMenuItemModel(): NavigationItem =
    NavigationItem(
        id, position, isVisible, isCanHide, isAvailable
    )

fun Collection<NavigationMenuItem>.toMenuItemModels(): List<NavigationItem> =
    map { item ->
        item.toMenuItemModel()
    }
