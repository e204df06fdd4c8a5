/*
 * Reads the default zoom level from the session and returns it as a successful Int result.
 */
package app.geofence.usecase

import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class SessionServerTimeLoader(private val sessionRepository: SessionStore) : UseCase<Int>() {

    override suspend fun run() = sessionRepository.getDefaultZoom().asRight()
}
