/*
 * Immutable screen snapshot in which areAllItemsSelected is null when the view model finds only
 * part of the list selected.
 */
package unitselection

import app.model.ItemModel

data class ItemListUiState(
    val itemLoading: Boolean = false,
    val shownItems: List<ItemModel> = emptyList(),
    val itemSearchText: String = "",
    val areAllItemsSelected: Boolean? = false,
    val selectedItems: Set<ItemModel> = setOf(),
)
