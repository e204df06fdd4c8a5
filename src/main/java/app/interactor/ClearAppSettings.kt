/*
 * Use case that clears the stream settings repository and then reports success as Unit on the
 * right.
 */
package app.interactor

import app.api.StreamSettingsRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class ClearAppSettings (
    private val repository: StreamSettingsRepository,
) : UseCase<Unit>() {

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        repository.clear()
        return Unit.asRight()
    }
}
