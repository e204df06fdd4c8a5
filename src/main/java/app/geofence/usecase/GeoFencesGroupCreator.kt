/*
 * Creates a new geofence group owned by the current session user, using a name, a description and
 * optional zone ids set in configure. It returns the group the repository gives back.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GeoFencesGroupCreator(private val repository: GeoFenceRepository,
                            private val sessionRepository: SessionStore) : UseCase<GeoFencesGroup>() {

    private var name: String? = null
    private var description: String? = null
    private var zoneIds: List<Long>? = null

    override suspend fun run(): Either<PasswordChangeResult, GeoFencesGroup> {
        // The group is built with id 0 and the user id read at run time. zoneIds may be null,
        // while a missing name or description throws NullPointerException.
        return repository.createGeoFencesGroup(GeoFencesGroup(0,
                sessionRepository.getUserId(), name!!, description!!, zoneIds)).asRight()
    }

    fun configure(name: String, description: String, zoneIds: List<Long>?): GeoFencesGroupCreator {
        this.name = name
        this.description = description
        this.zoneIds = zoneIds
        return this
    }
}
