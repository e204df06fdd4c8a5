/*
 * Keeps list-selection state for a screen and changes it only through onUiEvent. The unfiltered
 * allItems feed the search filter, and the filtered result and the selected set live together in
 * one ItemListUiState flow. Subclasses supply loadItems and may use selectedFirst and
 * areAllItemsSelected. When a notification template is attached, each selection change is also
 * copied into its items list.
 */
package unitselection

import androidx.lifecycle.ViewModel
import app.geofence.view.NotificationTemplate2
import app.model.ItemModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

abstract class ItemListViewModel : ViewModel() {
    protected val uiState = MutableStateFlow(ItemListUiState())
    val uiStateFlow = uiState.asStateFlow()

    /**
     * Unfiltered source list that filtering and the all-selected check read, while the UI sees
     * only shownItems.
     */
    protected val allItems = MutableStateFlow<List<ItemModel>>(emptyList())

    // while null, selection changes only update the UI state
    private var notificationTemplate: NotificationTemplate2? = null
    protected fun getNotificationTemplate(): NotificationTemplate2? = notificationTemplate
    fun setNotificationTemplate(notificationTemplate: NotificationTemplate2) {
        this.notificationTemplate = notificationTemplate
    }

    /**
     * Returns to the initial state and detaches the template, so later selection changes stop
     * reaching it until setNotificationTemplate is called again.
     */
    fun reset() {
        uiState.value = ItemListUiState()
        notificationTemplate = null
        allItems.value = emptyList()
    }

    // invoked on ItemListUiEvent.Load
    abstract fun loadItems()

    fun onUiEvent(uiEvent: ItemListUiEvent) {
        when (uiEvent) {
            ItemListUiEvent.Load -> loadItems()
            is ItemListUiEvent.EnterItemSearchText -> filterItems(uiEvent.itemSearchText)
            // Only the text is cleared, and shownItems keeps whatever the last filter produced.
            ItemListUiEvent.ClearSearchText -> uiState.value = uiState.value.copy(itemSearchText = "")
            is ItemListUiEvent.SelectItem -> selectItem(uiEvent.item)
            is ItemListUiEvent.UnselectItem -> unselectItem(uiEvent.item)
            ItemListUiEvent.SelectAll -> selectAll()
            ItemListUiEvent.UnselectAll -> unselectAll()
        }
    }

    private fun filterItems(itemSearchText: String) {
        uiState.value = uiState.value.copy(itemSearchText = itemSearchText)
        // Case-insensitive substring match on name, so the text car matches My Car 2, and empty
        // text shows every item.
        val shownItems = if (itemSearchText.isNotEmpty()) allItems.value.filter {
            it.name.lowercase().contains(itemSearchText.lowercase())
        }
        else allItems.value

        uiState.value = uiState.value.copy(shownItems = shownItems)
    }

    /**
     * Acts only on the currently shown, possibly filtered, items and adds them to the existing
     * selection.
     */
    private fun selectAll() {
        val shownItems = uiState.value.shownItems
        val selectedItems = uiState.value.selectedItems.toMutableSet()
        selectedItems.addAll(shownItems)

        // The template's items pass through a set, which drops duplicates and keeps insertion
        // order, and are then written back as a list; if the template or its items are null,
        // nothing is written.
        notificationTemplate?.items?.toMutableSet()?.apply {
            addAll(shownItems)
        }?.toList()
            ?.let { notificationTemplate?.items = it }

        uiState.value = uiState.value.copy(selectedItems = selectedItems, areAllItemsSelected = true)
    }

    /**
     * The all-selected flag is recomputed against allItems, not against the shown list.
     */
    private fun selectItem(item: ItemModel) {
        val selectedItems = uiState.value.selectedItems.toMutableSet()
        selectedItems.add(item)

        notificationTemplate
            ?.items?.toMutableSet()?.apply {
                add(item)
            }
            ?.toList()
            ?.let { notificationTemplate?.items = it }

        uiState.value = uiState.value.copy(selectedItems = selectedItems,
            areAllItemsSelected = areAllItemsSelected(allItems.value, selectedItems))
    }

    private fun unselectAll() {
        val shownItems = uiState.value.shownItems
        val selectedItems = uiState.value.selectedItems.toMutableSet()
        selectedItems.removeAll(shownItems.toSet())

        notificationTemplate?.items?.toMutableSet()?.apply {
            removeAll(shownItems.toSet())
        }?.toList()
            ?.let { notificationTemplate?.items = it }

        uiState.value = uiState.value.copy(selectedItems = selectedItems, areAllItemsSelected = false)
    }

    private fun unselectItem(item: ItemModel) {
        val selectedItems = uiState.value.selectedItems.toMutableSet()
        selectedItems.remove(item)

        notificationTemplate?.items?.toMutableSet()?.apply {
            remove(item)
        }
            ?.toList()
            ?.let { notificationTemplate?.items = it }

        uiState.value = uiState.value.copy(
            selectedItems = selectedItems,
            areAllItemsSelected = areAllItemsSelected(allItems.value, selectedItems)
        )
    }

    /**
     * Compares sizes only, so with 5 items, 0 selected gives false, 5 gives true and 2 gives null.
     */
    protected fun areAllItemsSelected(
        allItems: List<ItemModel>, selectedItems: Set<ItemModel>,
    ): Boolean? = when {
        selectedItems.isEmpty() -> false
        selectedItems.size == allItems.size -> true
        else -> null
    }

    /**
     * Stable partition based on the current selection, so [A, B, C] with B selected becomes [B, A,
     * C], with order kept inside each group.
     */
    protected fun selectedFirst(
        items: List<ItemModel>,
    ): List<ItemModel> {
        val selectedItems = uiState.value.selectedItems
        return mutableListOf<ItemModel>().apply {
            addAll(items.filter { selectedItems.contains(it) })
            addAll(items.filter { !selectedItems.contains(it) })
        }
    }
}
