/*
 * Holds what the selection screen renders: the search text, a loading flag, the visible rows and
 * the chosen rows. Each row is either a fence group or a single fence, and both share one
 * list-item interface.
 */
package geofence.selection

import geofences.GeoFenceType

data class GeoFenceSelectionUiState(
    val searchText: String = "",
    val loading: Boolean = false,
    val shownGeoFences: List<GeoFenceListItem> = emptyList(),
    val areAllGeoFencesSelected: Boolean? = false,
    val selectedGeoFences: Set<GeoFenceListItem> = emptySet()
) {

    interface GeoFenceListItem {
        val id: Long
        val resourceId: Long
        val name: String
    }

    data class GeoFenceGroupUiModel(
        override val id: Long,
        override val resourceId: Long,
        override val name: String,
        val geoFenceCount: Int
    ) : GeoFenceListItem

    data class GeoFenceUiModel(
        override val id: Long,
        override val resourceId: Long,
        override val name: String,
        val type: GeoFenceType,
        val imageUrl: String?,
    ) : GeoFenceListItem
}
