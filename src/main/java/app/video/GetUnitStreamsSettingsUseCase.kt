package app.video

import app.api.StreamSettingsRepository
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/**
 * Reads one unit's stream settings from the settings repository and returns them unchanged.
 */
class GetUnitStreamsSettingsUseCase(
        private val settingsRepository: StreamSettingsRepository) {

    fun getStreamsSettings(unitId: Long): UnitStreamsSettings {
        return settingsRepository.getStreamsSettings(unitId)
    }
}
