/*
 * Declares the session and token calls made against a remote server. Each call takes the server
 * endpoint and returns a Result holding either a value or an error. The two login calls take no
 * session id and return a Session; the other calls take the session id as sid.
 */
package app.session

import com.jalberix.bravaro.remote.model.Session
import remote.client.Result

/**
 * Remote calls for sessions and tokens.
 */
interface RemoteApi {
    fun refreshToken(endpoint: String, paramsJson: String, sid: String): Result<String>
    fun loginWithToken(endpoint: String, paramsJson: String): Result<Session>
    fun updateToken(endpoint: String, paramsJson: String, sid: String): Result<String>
    fun confirmTokenUpdate(endpoint: String, paramsJson: String, sid: String): Result<Unit>
    fun listTokens(endpoint: String, paramsJson: String, sid: String): Result<String>
    fun loadAvlEvents(endpoint: String, sid: String): Result<Unit>
    fun loginWithAuthHash(endpoint: String, paramsJson: String): Result<Session>
    fun logout(endpoint: String, sid: String): Result<Unit>
    fun loadLocale(endpoint: String, paramsJson: String, sid: String): Result<String>
}
