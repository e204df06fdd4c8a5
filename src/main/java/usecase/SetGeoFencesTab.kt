package usecase

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

/** Keeps which page of the geofences tab is open: the groups (enabled) or the geofence list; [GetGeoFencesTab] reads it. */
class SetGeoFencesTab(private val sessionRepository: SessionStore) : UseCase<Unit>() {

    private var groupsEnabled: Boolean? = null

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        sessionRepository.setZoomLevel(if (groupsEnabled!!) 0 else 1)
        return Unit.asRight()
    }

    fun configure(groupsEnabled: Boolean): SetGeoFencesTab {
        this.groupsEnabled = groupsEnabled
        return this
    }
}
