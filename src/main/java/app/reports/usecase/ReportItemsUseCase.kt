/*
 * Gathers the items a report can target into one ItemsForReports, returned as a right value: units
 * and unit groups from the unit repository, plus geofences and geofence groups.
 */
package app.reports.usecase

import app.api.GeoFenceRepository
import app.api.UnitRepository
import app.core.UseCase
import app.core.asRight
import com.jalberix.bravaro.domain.entities.reports.ItemsForReports

class ReportItemsUseCase(
    private val repository: UnitRepository,
    private val geoFenceRepository: GeoFenceRepository
) :
    UseCase<ItemsForReports>() {

    override suspend fun run() = asRight(
        ItemsForReports(
            repository.simpleUnits,
            repository.groups,
            geoFenceRepository.getGeoFences(),
            geoFenceRepository.getGeoFencesGroups()
        )
    )
}
