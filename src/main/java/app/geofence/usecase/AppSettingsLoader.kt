/*
 * Reads the streaming map, keyed by Long id with a Boolean flag, from the stream settings
 * repository and returns it as a successful result.
 */
package app.geofence.usecase

import app.api.StreamSettingsRepository
import app.core.UseCase
import app.core.asRight

class AppSettingsLoader(private val appSettingsRepository: StreamSettingsRepository) : UseCase<Map<Long, Boolean>>() {

    override suspend fun run() =
            appSettingsRepository.getStreamingMap().asRight()
}
