package app.geofence.usecase

import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class SessionZonesUpdater(private val sessionRepository: SessionStore) : UseCase() {

    private var zoneIds: List<Long>? = null
    private var resourceId: Long? = null
    private var enabled: Boolean? = null

    override suspend fun run(): Any {
        sessionRepository.changeGeoFencesVisibility(resourceId, zoneIds!!,
                enabled!!,
                forAll = true)

        return Unit.asRight()
    }

    fun configure(resourceId: Long, zoneId: List<Long>, enabled: Boolean): SessionZonesUpdater {
        this.enabled = enabled
        this.resourceId = resourceId
        this.zoneIds = zoneId
        return this
    }
}
