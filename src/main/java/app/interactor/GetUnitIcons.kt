/*
 * Loads unit icons from app settings for the session's language code. The base class's
 * executeUseCase wraps the load into a Flow of Either.
 */
package app.interactor

import app.api.SessionStore
import app.api.SettingsStore
import app.core.Either
import password.PasswordChangeResult
import app.core.UseCase
import com.jalberix.bravaro.domain.entities.UnitIconsModel
import kotlinx.coroutines.flow.Flow

class GetUnitIcons(
    appSettingsRepository: SettingsStore,
    sessionRepository: SessionStore
) : UseCase<UnitIconsModel>() {

    private val appSettings = appSettingsRepository
    private val session = sessionRepository

    fun execute(): Flow<Either<PasswordChangeResult, UnitIconsModel>> {
        return executeUseCase {
            appSettings.getUnitIcons(session.getLanguageCode())
        }
    }
}
