/*
 * Use case that stores the current wall-clock time in milliseconds through setLastOpenedUnitId,
 * then returns Unit on the right.
 */
package app.interactor

import app.api.SettingsStore
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class SaveLastLaunchTime(
    private val appSettingsRepository: SettingsStore,
) : UseCase<Unit>() {
    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        appSettingsRepository.setLastOpenedUnitId(System.currentTimeMillis())
        return Unit.asRight()
    }
}
