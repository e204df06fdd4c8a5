/*
 * Changes the signed-in user's password inside executeUseCase: it reads the user id from the
 * session store and passes it with the current and new passwords to sendCommand, and the result
 * comes back as a Flow of Either.
 */
package account2

import app.api.CommandSender
import app.api.SessionStore
import app.core.Either
import app.core.UseCase
import password.PasswordChangeResult
import kotlinx.coroutines.flow.Flow

class ChangePasswordInteractor(
    private val sessionRepository: SessionStore,
    private val userRepository: CommandSender
) : UseCase<Unit>() {

    fun changePassword(
        currentPassword: String,
        newPassword: String
    ): Flow<Either<PasswordChangeResult, Unit>> {
        return executeUseCase {
            userRepository.sendCommand(
                resourceId = sessionRepository.getCurrentUser().userId,
                name = currentPassword,
                description = newPassword
            )
        }
    }
}
