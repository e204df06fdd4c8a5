package app.geofence.usecase

import app.api.SessionRepository
import app.core.UseCase
import app.core.asRight

class SessionServerTimeLoader(private val sessionRepository: SessionRepository) : UseCase() {

    override suspend fun run() = sessionRepository.getDefaultZoom().asRight()
}
