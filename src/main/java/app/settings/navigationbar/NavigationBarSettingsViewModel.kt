/*
 * Keeps the editable order of navigation menu items and turns screen events into state changes. On
 * load, the items are split into a visible group, a separator entry marked with -1, and a hidden
 * group. Dragging an item onto the separator changes whether it is visible. On save, the separator
 * is removed, the set-aside items are appended, positions are renumbered, and the list goes to the
 * save use case.
 */
package app.settings.navigationbar

import androidx.lifecycle.ViewModel
import app.menu.LoadSortedMenuUseCase
import app.menu.SaveBottomMenuUseCase
import app.model.NavigationItem
import app.mapper2.toMenuItemModels
import app.mapper2.toMenuItems
import app.reorder.moveItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class NavigationBarSettingsViewModel(
    private val loadNavigationMenuItems: LoadSortedMenuUseCase,
    private val saveNavigationMenuItems: SaveBottomMenuUseCase
) : ViewModel() {

    private val uiState = MutableStateFlow(NavigationBarSettingsUiState())
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Items filtered out of the editable list on load; they are kept aside so saveItems can append
     * them after the edited items.
     */
    private var bottomNavigationHiddenMenuItems: List<NavigationItem> = emptyList()

    /**
     * Set only after a successful load, so that saveItems cannot write a list that was never
     * loaded.
     */
    private var isItemsLoaded = false

    fun onEvent(event: NavigationBarSettingsUiEvent) {
        when (event) {
            NavigationBarSettingsUiEvent.LoadItems -> loadItems()
            is NavigationBarSettingsUiEvent.ReorderNavigationMenuItem -> moveItem(event.fromIndex, event.toIndex)
            is NavigationBarSettingsUiEvent.SaveItems -> saveItems()
        }
    }

    private fun loadItems() {
        loadNavigationMenuItems.execute {
            // The failure branch does nothing, which leaves the state empty and isItemsLoaded
            // false.
            it.fold({ }, { menuItems ->
                bottomNavigationHiddenMenuItems =
                    menuItems
                        .toMenuItemModels()
                        .filter { it.isAvailable && it.isUnavailable() }
                val items = menuItems.toMenuItemModels().filter { it.isAvailable && !it.isUnavailable() }
                uiState.value = uiState.value.let { uiState ->
                    val loadedItems: MutableList<NavigationItem> = ArrayList()
                    loadedItems.addAll(items.filter { it.isVisible })
                    // Separator between visible and hidden items
                    loadedItems.add(NavigationItem(menuId = -1))
                    loadedItems.addAll(items.filter { !it.isVisible })
                    // Positions are renumbered to match list indices, separator included; for
                    // example, two visible items and one hidden item get positions 0, 1, separator
                    // 2, hidden 3.
                    loadedItems.forEachIndexed { index, item ->
                        item.position = index
                    }
                    uiState.copy(navigationMenuItems = loadedItems)
                }
                isItemsLoaded = true
                menuItems
            })
        }
    }

    /**
     * Example with [A, B, separator, C]: moving index 0 to index 2 hides A, and moving index 3 to
     * index 2 shows C. A drag that starts on the separator is ignored, and an item whose isCanHide
     * is false cannot land on the separator.
     */
    private fun moveItem(from: Int, to: Int) {
        val items = uiState.value.navigationMenuItems.toMutableList()
        val fromItem = items[from]
        val toItem = items[to]
        // The separator itself never moves; items that cannot be hidden may not cross it
        if (items[from].id != -1 && (fromItem.isCanHide || toItem.id != -1)) {
            // Only these two positions are updated here; saveItems later renumbers the whole list.
            fromItem.position = to
            toItem.position = from
            if (from < to && toItem.id == -1) {
                fromItem.isVisible = false
            } else if (from > to && toItem.id == -1) {
                fromItem.isVisible = true
            }
            items.moveItem(from, to)
            // Publishing a state copy with the new list lets collectors of uiStateFlow see the new
            // order.
            uiState.value = uiState.value.copy(navigationMenuItems = items)
        }
    }

    private fun saveItems() {
        if (!isItemsLoaded) return
        val items = uiState.value.navigationMenuItems
            .filter { item -> item.id != -1 }
            .toMutableList().also {
                it.addAll(bottomNavigationHiddenMenuItems)
            }
        // Renumbered after the separator is removed; for example, [A, separator, C] plus a
        // set-aside item H gives A 0, C 1, H 2.
        items.forEachIndexed { index, item ->
            item.position = index
        }
        // The completion callback is empty, so nothing is done with the save result.
        saveNavigationMenuItems
            .withBottomMenuItems(items.toMenuItems()).execute {
            }
    }
}
