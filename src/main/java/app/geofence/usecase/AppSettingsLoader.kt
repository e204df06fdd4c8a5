package app.geofence.usecase

import app.api.StreamSettingsRepository
import app.core.UseCase
import app.core.asRight

class AppSettingsLoader(private val appSettingsRepository: StreamSettingsRepository) : UseCase() {

    override suspend fun run() =
            appSettingsRepository.getStreamChannels().asRight()
}
