/*
 * Builds a new single-point geofence from values set in configure, asks the repository to create
 * it, and returns the created entity. The owner id is read from the session at run time rather
 * than passed to configure. The details start with id 0 and null in two constructor slots. The
 * point list, type and wParam are set after construction.
 */
package app.geofence.usecase

import app.api.GeoFenceRepository
import app.api.SessionStore
import app.core.UseCase
import password.PasswordChangeResult
import app.core.Either
import app.core.asRight
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.bravaro.domain.entities.geofences.GeoFenceDetails
import com.jalberix.bravaro.domain.entities.geofences.GeoFencePoint
import com.jalberix.bravaro.domain.entities.geofences.GeoFencesGroup

class GeoFenceDetailsCreator(private val repository: GeoFenceRepository,
                             private val sessionRepository: SessionStore) : UseCase<GeoFenceDomainEntity>() {

    private var name: String? = null
    private var description: String? = null
    private var category: Int? = null
    private var shape: Int? = null
    private var style: Int? = null
    private var point: GeoFencePoint? = null
    private var groups: List<GeoFencesGroup>? = null

    override suspend fun run(): Either<PasswordChangeResult, GeoFenceDomainEntity> {
        // Constructor arguments in order: session user id, 0, name, style, null, category, shape,
        // null, description, groups. groups may be null because configure accepts a nullable list.
        val details = GeoFenceDetails(sessionRepository.getUserId(), 0, name!!, style!!,
                null, category!!, shape!!, null, description!!, groups)
        details.points =  listOf(point!!)
        details.type = 3
        // wParam copies the radius of the one configured point, so a point with radius 500 gives
        // wParam 500. type is 3 for every geofence made here.
        details.wParam = details.points[0].radius
        return repository.createGeoFence(details).asRight()
    }

    /**
     * Every value except groups is required. run throws NullPointerException on any that was never
     * set.
     */
    fun configure(name: String,
                  description: String,
                  category: Int,
                  shape: Int,
                  style: Int,
                  point: GeoFencePoint,
                  groups: List<GeoFencesGroup>?): GeoFenceDetailsCreator {
        this.name = name
        this.description = description
        this.category = category
        this.shape = shape
        this.style = style
        this.point = point
        this.groups = groups
        return this
    }

}
