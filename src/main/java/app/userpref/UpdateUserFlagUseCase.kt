/*
 * Fetches user messages from the repository for a boolean flag, the current session id and the
 * language code. Callers must call setPendingFlag before run; otherwise run returns the Offline
 * result as a failure.
 */
package app.userpref

import app.api.SessionStore
import app.api.UserMessageRepository
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.UserMessage

/**
 * Use case for updating user flag.
 */
class UpdateUserFlagUseCase(
    private val session: SessionStore,
    private val userMessagesRepository: UserMessageRepository
) : UseCase<List<UserMessage>>() {

    private var pendingFlag: Boolean? = null

    public override suspend fun run(): Either<PasswordChangeResult, List<UserMessage>> {
        val flag = pendingFlag
            ?: return PasswordChangeResult.Offline.asLeft()

        return userMessagesRepository.getUserMessages(flag, session.getSessionId(), session.getLanguageCode()).asRight()
    }

    /**
     * Returns this so the flag can be set and the use case run in one chain; the flag stays set
     * for later runs.
     */
    fun setPendingFlag(flag: Boolean): UpdateUserFlagUseCase {
        pendingFlag = flag
        return this
    }
}
