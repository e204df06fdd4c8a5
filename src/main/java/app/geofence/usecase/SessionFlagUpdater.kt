package app.geofence.usecase

import app.api.SessionRepository
import app.core.UseCase
import app.core.asRight

class SessionFlagUpdater(private val sessionRepository: SessionRepository) : UseCase() {

    private var enabled: Boolean? = null

    override suspend fun run(): Any {
        sessionRepository.setShowLabels(enabled!!)
        return Unit.asRight()
    }

    fun configure(enabled: Boolean?): SessionFlagUpdater {
        this.enabled = enabled
        return this
    }
}
