/*
 * Sends an integer value through the repository with the current session id and language code.
 * setPendingValue must be called before run; otherwise run returns Offline as a failure and sends
 * nothing.
 */
package app.userpref

import app.api.SessionStore
import app.api.UserMessageRepository
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult

/**
 * Use case for sending a new value to user property.
 */
class UpdateUserValueUseCase(
    private val session: SessionStore,
    private val userMessagesRepository: UserMessageRepository
) : UseCase<Unit>() {

    private var pendingValue: Int? = null

    public override suspend fun run(): Either<PasswordChangeResult, Unit> {
        val setting = pendingValue
            ?: return PasswordChangeResult.Offline.asLeft()

        // The result of sendMessage is discarded; success is reported once the call returns.
        userMessagesRepository.sendMessage(setting, session.getSessionId(), session.getLanguageCode())

        return Unit.asRight()
    }

    fun setPendingValue(value: Int): UpdateUserValueUseCase {
        pendingValue = value
        return this
    }
}
