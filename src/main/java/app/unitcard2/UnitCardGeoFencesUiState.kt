package app.unitcard2

import com.jalberix.bravaro.domain.entities.GeoFence

/**
 * Список геозон по unitId.
 */
data class UnitCardGeoFencesUiState(
    val geoFencesByUnitId: Map<Long, List<GeoFence>> = emptyMap(),
)
