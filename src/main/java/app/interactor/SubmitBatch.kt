/*
 * Reads the session's language code and session id and passes them to the unit list updater's
 * renameUnit. It reports success once that call returns. The analytics tracker goes to the UseCase
 * base constructor.
 */
package app.interactor

import app.api.AnalyticsTracker
import app.api.SessionStore
import app.api.UnitListUpdater
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight

class SubmitBatch(
    session: SessionStore,
    batchRepository: UnitListUpdater,
    analyticsRepository: AnalyticsTracker
) : UseCase<Unit>(analyticsRepository) {

    private val session = session
    private val batchRepository = batchRepository

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        val languageCode = session.getLanguageCode()
        val sessionKey = session.getSessionId()
        batchRepository.renameUnit(sessionKey, languageCode)
        return asRight(Unit)
    }
}
