/*
 * Drives geofence selection. It loads fences, then groups, rebuilds the selection stored in a
 * notification template's control parameters, and publishes everything through one state flow.
 * handleUiEvent routes each SelectionEvent to a private handler, and each handler copies the
 * current state with its changes. The full sorted list from the last load is kept in shownItems
 * and is the base for search filtering and for the all-selected flag, while uiState.shownGeoFences
 * holds the filtered view. setNotificationTemplate has to be called before LoadGeoFences, since
 * updateSelection does nothing without a template.
 */
package geofence.selection

import androidx.lifecycle.ViewModel
import app.geofence.usecase.GeoFencesGroupsLoader
import app.geofence.usecase.GeoFencesLoader
import app.geofence.view.NotificationTemplate2
import app.geofence2.GeoFenceParamsCodec
import geofence.selection.GeoFenceSelectionUiState.GeoFenceGroupUiModel
import geofence.selection.GeoFenceSelectionUiState.GeoFenceListItem
import geofence.selection.GeoFenceSelectionUiState.GeoFenceUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class GeoFenceSelectionViewModel(
    private val getGeoFences: GeoFencesLoader,
    private val getGeoFencesGroups: GeoFencesGroupsLoader
) : ViewModel() {

    private val state = MutableStateFlow<GeoFenceSelectionUiState>(GeoFenceSelectionUiState())

    val uiState: StateFlow<GeoFenceSelectionUiState> = state.asStateFlow()

    /**
     * Unfiltered, ordered rows from the last load; search always filters from here, so widening a
     * search brings rows back.
     */
    private val shownItems = MutableStateFlow<List<GeoFenceSelectionUiState.GeoFenceListItem>>(emptyList())

    /**
     * Source of the stored selection; it is read only when a load finishes.
     */
    private var notificationTemplate: NotificationTemplate2? = null

    /**
     * Clears the state, the template and the cached rows together, so a reused view model starts
     * with nothing selected.
     */
    fun reset() {
        state.value = GeoFenceSelectionUiState()
        notificationTemplate = null
        shownItems.value = emptyList()
    }

    fun handleUiEvent(uiEvent: SelectionEvent) {
        when (uiEvent) {
            SelectionEvent.LoadGeoFences -> loadGeoFences()
            is SelectionEvent.EnterSearchText -> filterGeoFences(uiEvent.searchText)
            is SelectionEvent.SelectGeoFence -> selectGeoFence(uiEvent.geoFence)
            is SelectionEvent.UnselectGeoFence -> unselectGeoFence(uiEvent.geoFence)
            SelectionEvent.SelectAllGeoFences -> selectAll()
            SelectionEvent.DeselectAllGeoFences -> deselectShown()
        }
    }

    fun setNotificationTemplate(notificationTemplate: NotificationTemplate2) {
        this.notificationTemplate = notificationTemplate
    }

    private fun updateSelection(
        fenceItems: List<GeoFenceSelectionUiState.GeoFenceListItem>
    ) {

        // Without a template, or when its parameters fail to parse, the method returns before any
        // state update, so the loading flag and the row list stay as they were.
        val parserTemplate = notificationTemplate ?: return

        // Insertion order follows the template's order, and a fence listed twice is kept once.
        val selectedGeoFences = LinkedHashSet<GeoFenceListItem>()
        val params = GeoFenceParamsCodec.parseParams(parserTemplate.controlParameters) ?: return
        // for every fence stored in the template take the first loaded item of the same kind and ids
        for (selected in params.selectedGeoFences) {
            // Kind is checked as well as the ids because a group and a single fence may carry the
            // same id and resourceId.
            val item = if (selected.isGeoFenceGroup) {
                fenceItems.firstOrNull { it is GeoFenceGroupUiModel && it.resourceId == selected.resourceId && it.id == selected.id }
            } else {
                fenceItems.firstOrNull { it !is GeoFenceGroupUiModel && it.resourceId == selected.resourceId && it.id == selected.id }
            }
            if (item != null) {
                selectedGeoFences.add(item)
            }
        }

        // Selected rows go first, and each block is sorted by sortItems; for example rows [fence
        // B, group Z, fence A*, group Y*], where * marks selected, become [group Y, fence A, group
        // Z, fence B].
        val updatedShownGeoFences = if (selectedGeoFences.isEmpty()) {
            fenceItems.sortItems()
        } else {
            val updatedGeoFences = ArrayList<GeoFenceListItem>()
            updatedGeoFences.addAll(fenceItems.filter { it in selectedGeoFences }.sortItems())
            updatedGeoFences.addAll(fenceItems.filter { it !in selectedGeoFences }.sortItems())

            updatedGeoFences
        }
        shownItems.value = updatedShownGeoFences
        state.value = state.value.copy(
            loading = false,
            shownGeoFences = updatedShownGeoFences,
            areAllGeoFencesSelected = areAllSelected(fenceItems, selectedGeoFences),
            selectedGeoFences = selectedGeoFences
        )
    }

    private fun areAllSelected(
        fenceItems: List<GeoFenceListItem>,
        selectedItems: Set<GeoFenceListItem>
    ): Boolean? {
        // Compares counts only, not contents: with 5 loaded rows, 0 selected gives false, 5 gives
        // true and 2 gives null.
        return when {
            selectedItems.isEmpty() -> false
            selectedItems.size == fenceItems.size -> true
            else -> null
        }
    }

    private fun loadGeoFences() {
        state.value = state.value.copy(loading = true)

        // Filled by both callbacks in turn, with fences first and groups appended after them.
        val fenceItems = ArrayList<GeoFenceListItem>()
        getGeoFences.execute { result ->
            result.fold(
                {
                    // A failed fence load ends loading and skips both the groups request and the
                    // selection rebuild.
                    state.value = state.value.copy(loading = false)
                    it
                },
                { geoFences ->
                    fenceItems.addAll(geoFences.map { it.toGeoFenceUiModel() })
                    getGeoFencesGroups.execute { groupsResult ->
                        groupsResult.fold(
                            {
                                // A failed groups load still rebuilds the selection from the
                                // fences alone.
                                state.value = state.value.copy(loading = false)
                                updateSelection(fenceItems)
                            },
                            { geofencesGroups ->
                                fenceItems.addAll(geofencesGroups.map { it.toGeoFenceGroupUiModel() })
                                updateSelection(fenceItems)
                            }
                        )
                    }
                }
            )
        }
    }

    private fun filterGeoFences(searchText: String) {
        // Starts from the full cached list, not from the rows currently shown.
        var filteredItems = shownItems.value
        state.value = state.value.copy(searchText = searchText)

        if (searchText.isNotEmpty()) {
            // Case-insensitive substring match, so "gate" finds "North Gate"; empty text shows
            // every cached row.
            filteredItems = filteredItems.filter { item ->
                item.name.lowercase().contains(searchText.lowercase())
            }
        }

        state.value = state.value.copy(shownGeoFences = filteredItems)
    }

    /**
     * Adds only the rows visible under the current search to the existing selection, and sets the
     * flag to true without counting.
     */
    private fun selectAll() {
        val shownItems = state.value.shownGeoFences
        val updatedSelectedItems = state.value.selectedGeoFences.toMutableSet()
        updatedSelectedItems.addAll(shownItems)

        state.value = state.value.copy(
            areAllGeoFencesSelected = true,
            selectedGeoFences = updatedSelectedItems
        )
    }

    private fun selectGeoFence(geoFence: GeoFenceListItem) {
        val selectedItems = state.value.selectedGeoFences
        val updatedSelectedItems = selectedItems.toMutableSet().apply {
            add(geoFence)
        }
        // The flag is measured against the full cached list, not against the filtered rows.
        state.value = state.value.copy(
            areAllGeoFencesSelected = areAllSelected(shownItems.value, updatedSelectedItems),
            selectedGeoFences = updatedSelectedItems
        )
    }

    /**
     * Puts groups before single fences, each sorted by name; list items of any other type are left
     * out.
     */
    private fun List<GeoFenceSelectionUiState.GeoFenceListItem>.sortItems(): List<GeoFenceSelectionUiState.GeoFenceListItem> {
        val groups = ArrayList<GeoFenceSelectionUiState.GeoFenceListItem>()
        groups.addAll(filterIsInstance<GeoFenceGroupUiModel>().sortedWith(GroupNameComparator()))
        groups.addAll(filterIsInstance<GeoFenceUiModel>().sortedWith(GeoFenceNameComparator()))
        return groups
    }

    /**
     * Removes only the rows visible under the current search, so selected rows hidden by the
     * search stay selected.
     */
    private fun deselectShown() {
        val updatedItems = state.value.selectedGeoFences.toMutableSet()
        updatedItems.removeAll(state.value.shownGeoFences.toSet())
        state.value = state.value.copy(areAllGeoFencesSelected = false, selectedGeoFences = updatedItems)
    }

    private fun unselectGeoFence(geoFence: GeoFenceListItem) {
        val selectedItems = state.value.selectedGeoFences
        // Removing a row that is not selected leaves the set unchanged.
        val updatedItems = selectedItems.toMutableSet().apply { remove(geoFence) }
        state.value = state.value.copy(
            areAllGeoFencesSelected = areAllSelected(shownItems.value, updatedItems),
            selectedGeoFences = updatedItems
        )
    }

    /**
     * compareValues on names uses String ordering, which is case-sensitive, so "Zone" sorts before
     * "alpha".
     */
    private class GroupNameComparator : Comparator<GeoFenceSelectionUiState.GeoFenceGroupUiModel> {
        override fun compare(o1: GeoFenceGroupUiModel, o2: GeoFenceGroupUiModel): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    private class GeoFenceNameComparator : Comparator<GeoFenceSelectionUiState.GeoFenceUiModel> {
        override fun compare(o1: GeoFenceUiModel, o2: GeoFenceUiModel): Int {
            return compareValues(o1.name, o2.name)
        }
    }
}
