/*
 * Defines every user action the visibility screen can report through its onEvent callback. The
 * object cases carry no data, and the data classes carry the chosen unit, monitoring mode or
 * search text.
 */
package app.visibility

import com.jalberix.bravaro.data.model.MonitoringMode

sealed interface ContentVisibilityEvent {
    object Refresh : ContentVisibilityEvent
    object Apply : ContentVisibilityEvent
    object Back : ContentVisibilityEvent
    data class SelectItem(val item: UnitItem) : ContentVisibilityEvent
    data class UnselectItem(val item: UnitItem) : ContentVisibilityEvent
    data class ChangeMonitoringMode(val monitoringMode: MonitoringMode) : ContentVisibilityEvent
    data class EnterSearchText(val text: String) : ContentVisibilityEvent
    object ClearSearch : ContentVisibilityEvent
}
