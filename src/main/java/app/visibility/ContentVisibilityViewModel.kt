/*
 * Backs a screen where the user picks which units or groups stay visible and in which monitoring
 * mode. setViewState records the list kind and starts collecting the monitoring count. Loading
 * fetches the full list into items, then either selects everything locally or requests the
 * monitored ids. UI events edit the selected id set in _state and recompute the three-state
 * all-selected flag from the shown items. Apply sends the selection, list kind and mode, then
 * flags navigation back, while search only changes which items are shown.
 */
package app.visibility

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.interactor.AnalyticsPostEvent
import app.interactor.GetItems
import app.interactor.GetReportsListUseCase
import app.interactor.UnitListChangeInteractor
import app.mapper2.toGroupModels
import app.mapper2.toSimpleUnitItems
import app.core.fold
import app.resources2.Logger
import app.session3.SessionCountUseCase
import app.session3.SessionFlagApplyUseCase
import app.session3.SessionFlagUpdateUseCase
import com.jalberix.bravaro.data.model.MonitoringMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ContentVisibilityViewModel(
    private val searchUnits: GetReportsListUseCase,
    private val searchGroups: GetItems,
    internal val getMonitoringMode: SessionCountUseCase,
    private val getMonitoringUnitIds: SessionFlagUpdateUseCase,
    private val getMonitoringGroupIds: SessionFlagApplyUseCase,
    internal val updateContentVisibility: UnitListChangeInteractor,
    private val analyticsPostEvent: AnalyticsPostEvent
) : ViewModel() {

    /**
     * Internal so handler classes in this package can write the state directly; state is the
     * read-only view for the UI.
     */
    internal val _state = MutableStateFlow(ContentVisibilityUiState())
    internal val mutableState get() = _state
    val state = _state.asStateFlow()

    /**
     * Chooses units (true) or groups (false) for reloads and for Apply, and is set by
     * setViewState.
     */
    internal var showUnits: Boolean = true

    /**
     * Full unfiltered list from the last successful load; shownItems in the state holds the
     * filtered or sorted subset on screen.
     */
    internal val items = MutableStateFlow(emptyList<UnitItem>())

    fun handleUiEvent(uiEvent: ContentVisibilityEvent){
        when(uiEvent){
            is ContentVisibilityEvent.EnterSearchText -> filterItems(uiEvent.text)
            ContentVisibilityEvent.ClearSearch -> reloadContent()
            is ContentVisibilityEvent.Back -> {
                // Back adds every shown id and keeps selected ids hidden by the search; e.g.
                // selected {7} with shown [1,2] gives {1,2,7}, and the flag becomes true.
                val allItems = _state.value.shownItems.map { it.id }
                val visibleList = _state.value.selectedItems.toMutableSet()
                visibleList.addAll(allItems)
                _state.value = _state.value.copy(
                    selectedItems = visibleList,
                    isItemsChanged = true,
                    areAllUnitsSelected = calculateSelectionState(visibleList, _state.value.shownItems)
                )
            }
            is ContentVisibilityEvent.Refresh -> {
                // Refresh removes only the shown ids, so selected items hidden by the search stay
                // selected; an emptied selection makes the flag false.
                val allItems = _state.value.shownItems.map { it.id }
                val visibleList = _state.value.selectedItems.toMutableSet()
                visibleList.removeAll(allItems.toSet())
                _state.value = _state.value.copy(
                    selectedItems = visibleList,
                    isItemsChanged = true,
                    areAllUnitsSelected = calculateSelectionState(visibleList, _state.value.shownItems)
                )
            }
            is ContentVisibilityEvent.SelectItem -> {
                // A fresh set is built instead of mutating the one held by the current state, so
                // the previous state object stays unchanged. Re-selecting an already selected id
                // still sets isItemsChanged.
                val visibleList = _state.value.selectedItems.toMutableSet()
                visibleList.add(uiEvent.item.id)
                _state.value = _state.value.copy(
                    selectedItems = visibleList,
                    isItemsChanged = true,
                    areAllUnitsSelected = calculateSelectionState(visibleList, _state.value.shownItems)
                )
            }
            is ContentVisibilityEvent.UnselectItem -> {
                val visibleList = _state.value.selectedItems.toMutableSet()
                visibleList.remove(uiEvent.item.id)
                _state.value = _state.value.copy(
                    selectedItems = visibleList,
                    isItemsChanged = true,
                    areAllUnitsSelected = calculateSelectionState(visibleList, _state.value.shownItems)
                )
            }
            is ContentVisibilityEvent.ChangeMonitoringMode ->{
                // Choosing the current mode again does nothing; a different mode sets
                // isModeChanged, which nothing here clears.
                val  currentMode = _state.value.monitoringMode
                if (currentMode != uiEvent.monitoringMode){
                    _state.value = _state.value.copy(isModeChanged = true, monitoringMode = uiEvent.monitoringMode)
                }
            }
            is ContentVisibilityEvent.Apply -> {
                val selectedItems = _state.value.selectedItems.toList()
                // monitoringMode must be non-null by now, since the !! throws otherwise.
                val mode = _state.value.monitoringMode!!
                viewModelScope.launch {
                    // Success and failure both only request navigation back. collectLatest drops
                    // handling of an older emission once a newer one arrives.
                    updateContentVisibility.changeUnitList(showUnits, selectedItems,mode.mode)
                        .collectLatest { result ->
                            result.fold(
                                onFailure = {
                                    _state.value = _state.value.copy(
                                        navigateBack = true)
                                },
                                onSuccess = {
                                    _state.value = _state.value.copy(
                                        navigateBack = true)
                                }
                            )
                        }
                }
            }
        }
    }

    /**
     * Each call stores the list kind and starts another collection of the monitoring count in
     * viewModelScope, passing each value to SetViewStateCollector.
     */
    fun setViewState(isUnits: Boolean) {
        showUnits = isUnits
        viewModelScope.launch {
            getMonitoringMode.observeCount().collectLatest(
                SetViewStateCollector(this@ContentVisibilityViewModel, isUnits)
            )
        }
    }

    private fun reloadContent() {
        // Shows loading, then refetches the source that matches showUnits; a failed fetch or the
        // local-selection branch clears loading again.
        _state.value = _state.value.copy(loading = true)
        if (showUnits){
            loadUnits()
        } else {
            loadGroups()
        }
    }

    private fun loadGroups() {
        // On success the groups replace items, and the selection step runs with the current mode,
        // which must be non-null.
        searchGroups.execute {
            it.fold(
                onSuccess = {
                    items.value = it.toGroupModels()
                    loadMonitoringSelection(_state.value.monitoringMode!!)
                },
                onFailure = {
                    _state.value = _state.value.copy(loading = false)
                    Logger.log("Can't load all groups")
                }
            )
        }
    }

    internal fun loadMonitoringSelection(monitoringMode: MonitoringMode) {

        val groupItems = items.value
        // Counts distinct member ids across all groups and treats null members as empty; e.g.
        // members [1,2] and [2,3] give 3.
        val itemsWithMembers = groupItems.flatMap { it.getMemberIds() ?: emptyList() }.toSet()
        // Small groups in ALL mode are selected locally; otherwise the monitored ids are requested.
        if (itemsWithMembers.size <= 20 && monitoringMode == MonitoringMode.ALL) {
            val selectedItemsIds = items.value.map { it.id }.toSet()
            // Every group is selected, so the flag is true unless group ids repeat; an empty list
            // also gives true because 0 equals 0.
            _state.value = _state.value.copy(
                loading = false,
                shownItems = items.value,
                selectedItems = selectedItemsIds,
                areAllUnitsSelected = compareCounts(selectedItemsIds.size, items.value.size)
            )
        } else {
            // The Boolean passed is true only for WEB mode and false for every other mode.
            getMonitoringGroupIds.setFlag((monitoringMode == MonitoringMode.WEB)).execute { result ->
                result.fold(
                    GroupsLoadFailure(this@ContentVisibilityViewModel),
                    GroupsLoadSuccess(this@ContentVisibilityViewModel)
                )
            }
        }
    }


    private fun loadUnits() {
        searchUnits.execute { result ->
            result.fold(
                onSuccess = {
                    items.value = it.toSimpleUnitItems()
                    applyAllModeSelection(_state.value.monitoringMode!!)
                },
                onFailure = {
                    _state.value = _state.value.copy(loading = false)
                    Logger.log("Can't load all units")
                }
            )
        }
    }

    internal fun applyAllModeSelection(monitoringMode: MonitoringMode) {
        // Small unit lists in ALL mode are selected locally; otherwise the monitored ids are requested.
        if (items.value.size < 20 && monitoringMode == MonitoringMode.ALL) {
            // The bound is strict here: 19 units in ALL mode are selected locally, while 20 go to
            // the request, unlike the group path, which keeps 20 member ids local.
            val selectedItemsIds = items.value.map { it.id }.toSet()
            _state.value = _state.value.copy(
                loading = false,
                shownItems = items.value,
                selectedItems = selectedItemsIds,
                areAllUnitsSelected = compareCounts(selectedItemsIds.size, items.value.size)
            )
        } else {
            // As in the group path, the Boolean is true only for WEB mode.
            getMonitoringUnitIds.setFlag((monitoringMode == MonitoringMode.WEB)).execute { result ->
                result.fold(
                    UnitsLoadFailure(this@ContentVisibilityViewModel),
                    UnitsLoadSuccess(this@ContentVisibilityViewModel)
                )
            }
        }
    }

    private fun filterItems(searchQuery: String) {
        _state.value = _state.value.copy(searchText = searchQuery)
        // Matching is a case-insensitive substring test on names over the full items list, so each
        // search starts from all items; e.g. "ab" matches "Cable".
        val filteredList = if (searchQuery.isNotEmpty()) {
            items.value.filter {
                it.name.lowercase().contains(searchQuery.lowercase())
            }
        } else {
            // An empty query restores the full list with selected items first, and each half keeps
            // its original order.
            sortMonitoredFirst(_state.value.selectedItems.toList(), items.value)
        }
        // The flag reflects only the visible items, so selected ids outside filteredList are
        // ignored.
        _state.value = _state.value.copy(
            shownItems = filteredList,
            areAllUnitsSelected = calculateSelectionState(_state.value.selectedItems, filteredList)
        )
    }

    internal fun sortMonitoredFirst(monitoringItems: List<Long>, result: List<UnitItem>): List<UnitItem> {
        // Example: ids [3] over items [1,2,3] give [3,1,2]; contains on a List scans it once per
        // item.
        val monitoredUnits = result.filter { monitoringItems.contains(it.id) }
        val nonMonitoredUnits = result.filter { !monitoringItems.contains(it.id) }
        return monitoredUnits + nonMonitoredUnits
    }

    internal fun compareCounts(selectedCount: Int, totalCount: Int): Boolean? {
        return when {
            // Equality is checked first, so 0 of 0 gives true; null stands for a partial
            // selection.
            selectedCount == totalCount -> true
            selectedCount == 0 -> false
            else -> null
        }
    }

    private fun calculateSelectionState(selectedIds: Set<Long>, allItems: List<UnitItem>): Boolean? {
        // An empty selection is false even when allItems is empty, whereas compareCounts alone
        // would return true for 0 of 0.
        if (selectedIds.isEmpty()) return false
        val allIds = allItems.map { it.id }
        // Only selected ids present in allItems count; e.g. selected {1,2,9} over ids [1,2,3]
        // gives 2 of 3, so null.
        val selectedCount = allIds.count { selectedIds.contains(it) }
        return compareCounts(selectedCount, allIds.size)
    }

    companion object
}
