/*
 * Resolves addresses for a position that must first be set with withPosition, using either
 * geofence lookups or reverse geocoding. run reads the current user's settings on every call. The
 * geofence path is taken only when isUseGeofencesInsteadAddress is on and the useGeofences
 * argument was false; in every other case run geocodes directly.
 */
package app.interactor

import app.api.GeocodingService
import app.api.GeoFenceRepository
import app.api.SessionStore
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.Address
import com.jalberix.bravaro.domain.entities.Position

class UnitAddressInteractor(
    private val gisRepository: GeocodingService,
    private val geoFenceRepository: GeoFenceRepository,
    private val itemRepository: UnitRepository,
    private val sessionRepository: SessionStore
) : UseCase<List<Address>>() {
    private var position: Position? = null
    private var useGeofences: Boolean = false

    override suspend fun run(): Either<PasswordChangeResult, List<Address>> {
        // If withPosition was never called, run returns Left(Offline) rather than throwing.
        val pos = position ?: return asLeft(PasswordChangeResult.Offline)
        
        // If user is set to use geofences, try to get address from geofence first
        if (sessionRepository.getCurrentUser().settings.isUseGeofencesInsteadAddress && !useGeofences) {
            val geoFenceAddresses = geoFenceRepository.getAddressesGeofence(pos)
            
            // When the geofence lookup gives null or an empty list, getGeoFencesByPoint is called
            // with the ids of every resource. run then returns Left(Unknown) whatever that call
            // gives.
            if (geoFenceAddresses.isNullOrEmpty()) {
                // If no addresses from geofence, try to get geofences by point
                val geoFenceIds = itemRepository.resources.map { it.id.toString() }
                geoFenceRepository.getGeoFencesByPoint(pos, geoFenceIds)
                return asLeft(PasswordChangeResult.Unknown)
            } else {
                // Only the first entry's name is checked. An empty name there switches to reverse
                // geocoding even if later entries have names.
                if (geoFenceAddresses[0].name == "") {
                    // If no name in geofence address, try reverse geocoding
                    val addresses = fetchAddresses(pos)
                    return if (addresses != null) {
                        asRight(addresses)
                    } else {
                        asLeft(PasswordChangeResult.RateLimited)
                    }
                }
                return asRight(geoFenceAddresses)
            }
        }

        // Default behavior: use reverse geocoding
        val addresses = fetchAddresses(pos)
        // A null geocoding result maps to Left(RateLimited), but an empty list passes through as
        // Right(emptyList).
        return if (addresses != null) {
            asRight(addresses)
        } else {
            asLeft(PasswordChangeResult.RateLimited)
        }
    }

    private fun fetchAddresses(pos: Position): List<Address>? {
        return gisRepository.getAddressesForPosition(pos)
    }

    fun withPosition(position: Position, useGeofences: Boolean): UnitAddressInteractor {
        this.position = position
        this.useGeofences = useGeofences
        return this
    }
}
