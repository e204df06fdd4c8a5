package app.video

import app.api.StreamSettingsRepository
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/**
 * Passes a unit id, file timestamp and settings to the repository's three-argument sync.
 */
class SaveFileSettingsUseCase(
        private val settingsRepository: StreamSettingsRepository) {

    fun saveFileSettings(unitId: Long, fileTimestamp: String, settings: UnitStreamsSettings) {
        settingsRepository.sync(unitId, fileTimestamp, settings)
    }
}
