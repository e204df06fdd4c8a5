/*
 * Saves credentials from the session store's language code, then passes a caller-set hash to
 * setServerUrl. setHash must come before run because hash is lateinit; the analytics tracker goes
 * only to the base UseCase.
 */
package app.auth.interactor

import app.api.AnalyticsTracker
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class SetSessionHash(
    private val sessionRepository: SessionStore,
    analyticsRepository: AnalyticsTracker
) : UseCase<Unit>(analyticsRepository) {

    private lateinit var hash: String

    override suspend fun run() = kotlin.run {
        val token = sessionRepository.getLanguageCode()

        sessionRepository.saveCredentials(token)
        sessionRepository.setServerUrl(hash)
        asRight(Unit)
    }

    fun setHash(hash: String) = apply { this.hash = hash }

}
