package app.video

import app.api.StreamSettingsRepository
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/**
 * Passes a unit id and its stream settings to the repository's two-argument sync.
 */
class SaveStreamsSettingsUseCase(
        private val settingsRepository: StreamSettingsRepository) {

    fun saveStreamsSettings(unitId: Long, settings: UnitStreamsSettings) {
        settingsRepository.sync(unitId, settings)
    }
}
