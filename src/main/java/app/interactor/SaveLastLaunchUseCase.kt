package app.interactor

import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import app.core.asRight

internal class SaveLastLaunchUseCase(private val appSettingsRepository: SettingsStore) : UseCase() {

    override suspend fun run(): Either<Exception, Any> {
        appSettingsRepository.setSyncTimestamp(System.currentTimeMillis())
        return asRight(Unit)
    }
}
