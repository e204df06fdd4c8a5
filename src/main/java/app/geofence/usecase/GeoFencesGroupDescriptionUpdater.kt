/*
 * Changes a group's description. It loads the group through geoFenceRepository, overwrites the
 * description, and passes the same object to repository.updateGeoFencesGroup, returning the
 * updated group.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GeoFencesGroupDescriptionUpdater(
        private val repository: GeoFenceRepository,
        private val geoFenceRepository: GeoFenceRepository) : UseCase<GeoFencesGroup>() {

    private var resourceId: Long? = null
    private var groupId: Long? = null
    private var description: String? = null

    override suspend fun run(): Either<PasswordChangeResult, GeoFencesGroup> {
        // The lookup may return null. The trailing !! turns a missing group into a
        // NullPointerException, so no update is sent.
        val group = geoFenceRepository.getGeoFencesGroup(resourceId!!, groupId!!)!!
        group.description = description!!
        return repository.updateGeoFencesGroup(group).asRight()
    }

    /**
     * The second parameter, geoFenceId, is stored as groupId and used as the group id in the
     * lookup.
     */
    fun configure(resourceId: Long, geoFenceId: Long, description: String): GeoFencesGroupDescriptionUpdater {
        this.resourceId = resourceId
        this.groupId = geoFenceId
        this.description = description
        return this
    }
}
