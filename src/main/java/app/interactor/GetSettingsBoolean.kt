/*
 * Use case that reads the muted state from the stream settings repository and returns it on the
 * right, with no failure path.
 */
package app.interactor

import app.api.StreamSettingsRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class GetSettingsBoolean(
    private val appSettingsRepository: StreamSettingsRepository,
) : UseCase<Boolean>() {
    override suspend fun run(): Either<PasswordChangeResult, Boolean> {
        return appSettingsRepository.isMuted().asRight()
    }
}
