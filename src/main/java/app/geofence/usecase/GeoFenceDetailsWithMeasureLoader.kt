/*
 * Loads one geofence's details and adds two values before returning them: a measure taken from the
 * session for the resource, and the list of geofence groups. The three suspend calls run one after
 * another, and any exception from them leaves run without a result.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails

class GeoFenceDetailsWithMeasureLoader(
        private val geoFenceRepository: GeoFenceRepository,
        private val sessionRepository: SessionStore
) : UseCase<GeoFenceDetails>() {

    private var resourceId: Long? = null
    private var geoFenceId: Long? = null
    /**
     * This defaults to false, and configure also defaults it to false, so a plain
     * configure(resourceId, geoFenceId) requests non-detailed details.
     */
    private var detailed: Boolean = false

    override suspend fun run(): Either<PasswordChangeResult, GeoFenceDetails> {
        val measure = sessionRepository.getIndexOf(resourceId!!)
        val groups = geoFenceRepository.getGeoFencesGroups()
        val details =  geoFenceRepository.getGeoFenceDetails(resourceId!!, geoFenceId!!, detailed)
        details.measure = measure
        // This receives every group returned by getGeoFencesGroups(), with no filtering by this
        // geofence.
        details.groupsForThisGeofence = groups
        return details.asRight()
    }

    fun configure(resourceId: Long, geoFenceId: Long, detailed: Boolean = false): GeoFenceDetailsWithMeasureLoader {
        this.resourceId = resourceId
        this.geoFenceId = geoFenceId
        this.detailed = detailed
        return this
    }
}
