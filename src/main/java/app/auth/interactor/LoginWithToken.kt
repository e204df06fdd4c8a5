/*
 * Stores session data from a token: run reads the language code and passes it to saveCredentials,
 * then hands the token to setTimeZone and to setToken, in that order. setToken must be called
 * before run because token is lateinit.
 */
package app.auth.interactor

import app.api.AnalyticsTracker
import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class LoginWithToken(
    private val sessionRepository: SessionStore,
    analyticsRepository: AnalyticsTracker
) : UseCase<Unit>(analyticsRepository) {

    private lateinit var token: String
    private var remember: Boolean = false

    override suspend fun run() = kotlin.run {
        val user = sessionRepository.getLanguageCode()

        sessionRepository.saveCredentials(user)
        sessionRepository.setTimeZone(token)
        sessionRepository.setToken(token)

        asRight(Unit)
    }

    fun setToken(token: String, remember: Boolean = false) = apply {
        this.token = token
        this.remember = remember
    }

}
