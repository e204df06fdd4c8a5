/*
 * Loads units through GetReportsListUseCase, maps each to a non-group ItemModel and sorts them by
 * name in natural order before publishing them to the inherited uiState and allItems. If nothing
 * is selected yet, the notification template's non-group item ids seed the selection. itemLoading
 * is set before the request and cleared in both the success and failure branches.
 */
package unitselection

import app.core.NaturalOrderComparator
import app.interactor.GetReportsListUseCase
import app.model.ItemModel

class UnitsViewModel(private val loadUnits: GetReportsListUseCase) : ItemListViewModel() {

    override fun loadItems() {
        uiState.value = uiState.value.copy(itemLoading = true)
        // The failure branch only clears itemLoading, so selection, allItems and shownItems keep
        // their previous values.
        loadUnits.execute { result ->
            result.fold(
                fnLeft = { error ->
                    uiState.value = uiState.value.copy(itemLoading = false)
                    error
                },
                fnRight = { units ->
                    val allUnitItems =
                        units
                            .map { unit ->
                                ItemModel(
                                    id = unit.id,
                                    name = unit.name,
                                    iconUrl = unit.iconUrl,
                                    isGroup = false
                                )
                            }
                            .sortedWith { model1, model2 ->
                                NaturalOrderComparator().compare(
                                    model1.name,
                                    model2.name
                                )
                            }

                    // Preselect the template's units when nothing is selected yet
                    val notificationItemIds =
                        getNotificationTemplate()?.items?.filter { !it.isGroup }?.map { it.id }
                            ?: emptyList()
                    if (uiState.value.selectedItems.isEmpty() && notificationItemIds.isNotEmpty()) {
                        with(uiState.value) {
                            // Filtering keeps the sorted loaded order and drops template ids that
                            // were not loaded: template ids [4, 9] with units 2, 4, 6 give {4}.
                            val selectedItems = allUnitItems
                                .filter { it.id in notificationItemIds }
                                .toSet()
                            // copy is invoked on the snapshot captured by with, and
                            // areAllItemsSelected is recomputed from all loaded units and the new
                            // selection.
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
