package usecase

import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

/**
 * Reads which page of the geofences tab the user left open (kept per session and server as the display mode):
 * 1 the geofence list, otherwise the groups, as [SetGeoFencesTab] writes it.
 */
class GetGeoFencesTab(private val sessionRepository: SessionStore) : UseCase<Int>() {

    override suspend fun run(): Either<PasswordChangeResult, Int> {
        return sessionRepository.getReportsCount().asRight()
    }
}
