/*
 * Stores the current wall-clock time, in epoch milliseconds, as the settings store's sync
 * timestamp, then reports success with Unit.
 */
package app.interactor

import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import app.core.asRight

internal class SaveLastLaunchUseCase(private val appSettingsRepository: SettingsStore) : UseCase<Any>() {

    override suspend fun run(): Either<PasswordChangeResult, Any> {
        appSettingsRepository.setSyncTimestamp(System.currentTimeMillis())
        return asRight(Unit)
    }
}
