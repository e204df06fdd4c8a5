package app.interactor

import app.api.SessionStore
import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class GetSettingsFlagUseCase(
    private val appSettingsRepository: SettingsStore,
    private val sessionRepository: SessionStore
) : UseCase() {

    override suspend fun run(): Either<Exception, Any> {
        return asRight(appSettingsRepository.getUnitIndex(sessionRepository.getSessionId()))
    }
}
