package app.geofence.usecase

import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class SessionFlagUpdater(private val sessionRepository: SessionStore) : UseCase() {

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
