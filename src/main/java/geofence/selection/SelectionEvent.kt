/*
 * Lists the user actions the selection screen sends to GeoFenceSelectionViewModel.handleUiEvent,
 * which handles each case; the single-row events carry the row being selected or unselected.
 */
package geofence.selection

import geofence.selection.GeoFenceSelectionUiState.GeoFenceListItem

sealed interface SelectionEvent {

    object LoadGeoFences : SelectionEvent

    data class EnterSearchText(val searchText: String) : SelectionEvent

    object SelectAllGeoFences : SelectionEvent

    data class SelectGeoFence(val geoFence: GeoFenceListItem) : SelectionEvent

    object DeselectAllGeoFences : SelectionEvent

    data class UnselectGeoFence(val geoFence: GeoFenceListItem) : SelectionEvent
}
