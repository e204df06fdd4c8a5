package app.video

import app.api.StreamSettingsRepository
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/**
 * Reads the stream settings stored for one unit and file timestamp, using the repository's
 * two-argument lookup.
 */
class GetVideoFileSettingsUseCase(
        private val settingsRepository: StreamSettingsRepository) {

    fun getFileSettings(unitId: Long, fileTimestamp: String): UnitStreamsSettings {
        return settingsRepository.getStreamsSettings(unitId, fileTimestamp)
    }
}
