/*
 * Declares the remote session calls: two logins, by token or by hash, that each return
 * SessionData, and five calls that each take a sid string with their other arguments.
 */
package app.session2

import com.jalberix.bravaro.data.model.SessionData

/**
 * Remote calls that open, check and close a session.
 */
interface SessionRemoteSource {
    fun loginByToken(appName: String, flags: Int, token: String): SessionData

    fun loginByHash(appName: String, authHash: String): SessionData

    fun useSession(sid: String)

    fun loadLocale(userId: Long, sid: String): String

    fun createLocatorToken(duration: Long, unitIds: LongArray, sid: String): String

    fun logout(endpoint: String, sid: String)

    fun removeSession(sid: String)
}
