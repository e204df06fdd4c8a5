/*
 * Events the list screen sends to ItemListViewModel.onUiEvent, where the object cases carry no
 * data and the others carry search text or one item.
 */
package unitselection

import app.model.ItemModel

sealed interface ItemListUiEvent {
    object Load : ItemListUiEvent
    object SelectAll : ItemListUiEvent
    object UnselectAll : ItemListUiEvent
    object ClearSearchText : ItemListUiEvent
    data class EnterItemSearchText(val itemSearchText: String) : ItemListUiEvent
    data class SelectItem(val item: ItemModel) : ItemListUiEvent
    data class UnselectItem(val item: ItemModel) : ItemListUiEvent
}
