/*
 * Holds one immutable snapshot of the visibility screen, which ContentVisibilityRow and
 * LazyColumnContent read.
 */
package app.visibility

import com.jalberix.bravaro.data.model.MonitoringMode

/**
 * selectedItems stores Long keys rather than UnitItem objects.
 */
data class ContentVisibilityUiState(
    val isUnits: Boolean = true,
    val isModeChanged: Boolean = false,
    val isItemsChanged: Boolean = false,
    val searchText: String = "",
    val shownItems: List<UnitItem> = emptyList(),
    val loading: Boolean = false,
    val selectedItems: Set<Long> = emptySet(),
    val monitoringMode: MonitoringMode = MonitoringMode.ALL,
    val areAllUnitsSelected : Boolean? = null,
    val navigateBack : Boolean? = null

)
