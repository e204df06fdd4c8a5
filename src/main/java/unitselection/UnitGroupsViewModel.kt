/*
 * Loads unit groups through GetItems, wraps each as an ItemModel, sorts them by name in natural
 * order and publishes them to the inherited uiState and allItems. If nothing is selected yet, the
 * notification template's group ids seed the selection before the list is published. itemLoading
 * is set before the request and cleared on both success and failure.
 */
package unitselection

import app.core.NaturalOrderComparator
import app.interactor.GetItems
import app.mapper2.toGroupModel
import app.model.ItemModel

class UnitGroupsViewModel(private val loadUnitGroups: GetItems) : ItemListViewModel() {

    override fun loadItems() {
        uiState.value = uiState.value.copy(itemLoading = true)
        // On failure only itemLoading is cleared, so any earlier selection and shown items stay as
        // they were.
        loadUnitGroups.execute { result ->
            result.fold(
                fnLeft = { error ->
                    uiState.value = uiState.value.copy(itemLoading = false)
                    error
                },
                fnRight = { unitGroups ->
                    val allUnitItems = unitGroups
                        .map { ItemModel(it.toGroupModel()) }
                        .sortedWith { model1, model2 ->
                            NaturalOrderComparator().compare(
                                model1.name,
                                model2.name
                            )
                        }

                    // Preselect the template's groups when nothing is selected yet
                    val notificationItemIds =
                        getNotificationTemplate()?.items?.filter { it.isGroup }?.map { it.id }
                            ?: emptyList()
                    if (uiState.value.selectedItems.isEmpty() && notificationItemIds.isNotEmpty()) {
                        with(uiState.value) {
                            // Template ids with no loaded group are dropped: template ids [3, 7]
                            // with groups 1, 3, 5 select only 3, and if none match, the selection
                            // stays empty.
                            val selectedItems = allUnitItems.filter { it.id in notificationItemIds }
                                .toSet()
                            // copy is called on the state captured by with, so uiState becomes
                            // that snapshot plus the new selection and its recomputed all-selected
                            // flag.
                            uiState.value = copy(
                                selectedItems = selectedItems.toSet(),
                                areAllItemsSelected = areAllItemsSelected(
                                    allUnitItems,
                                    selectedItems
                                )
                            )
                        }
                    }
                    allItems.value = selectedFirst(allUnitItems)
                    uiState.value = uiState.value.copy(
                        shownItems = allItems.value,
                        itemLoading = false
                    )
                    allItems
                }
            )
        }
    }
}
