package unitselection

import app.model.ItemModel

/** A click on a row of the selection list: selects the item, or unselects it if it was selected. */
class GroupClickAction(
    private val state: ItemListUiState,
    private val item: ItemModel,
    private val onEvent: (ItemListUiEvent) -> Unit,
) : () -> Unit {

    override fun invoke() {
        onEvent(
            if (state.selectedItems.contains(item)) ItemListUiEvent.UnselectItem(item)
            else ItemListUiEvent.SelectItem(item)
        )
    }
}
