/*
 * Looks up which geofences contain a position and exposes the result as a one-shot Flow on the IO
 * dispatcher. invoke wraps loadFences, which asks the geofence repository for the fences at the
 * point and maps each to a GeoFence of name and color. When none are found, it asks the repository
 * for fences at that point for every unit id and reports Unknown. Exceptions report Offline.
 */
package app.interactor

import app.api.GeoFenceRepository
import app.api.UnitRepository
import app.core.Either
import password.PasswordChangeResult
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import com.jalberix.bravaro.domain.entities.GeoFence
import com.jalberix.bravaro.domain.entities.Position
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class GetGeoFences(
    geoFenceRepository: GeoFenceRepository,
    itemRepository: UnitRepository
) : UseCase<List<GeoFence>>() {

    private val geoFenceRepository = geoFenceRepository
    private val itemRepository = itemRepository

    private fun loadFences(position: Position): Either<PasswordChangeResult, List<GeoFence>> {
        try {
            val addresses = geoFenceRepository.getAddressesGeofence(position)
            val fences = addresses?.map { GeoFence(it.name, it.color) }

            // A null result and an empty result both take this branch. The by-point request for
            // every resource id is issued, its return value is not used here, and the caller gets
            // Left(Unknown).
            if (fences == null || fences.isEmpty()) {
                // Nothing found for the point: request geofences of all resources
                val units = itemRepository.resources
                val unitIds = units.map { it.id.toString() }
                this.geoFenceRepository.getGeoFencesByPoint(position, unitIds)
                return asLeft(PasswordChangeResult.Unknown)
            } else {
                return asRight(fences)
            }
        } catch (e: Exception) {
            // Any exception from either repository call ends here, so callers see Left(Offline)
            // rather than a thrown error.
            e.printStackTrace()
            return asLeft(PasswordChangeResult.Offline)
        }
    }

    /**
     * The flow is cold, so each collection reruns loadFences on an IO thread and emits exactly one
     * value.
     */
    operator fun invoke(position: Position): Flow<Either<PasswordChangeResult, List<GeoFence>>> {
        return flow {
            emit(loadFences(position))
        }.flowOn(Dispatchers.IO)
    }
}
