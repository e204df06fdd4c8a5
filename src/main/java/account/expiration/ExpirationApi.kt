/*
 * Declares the one call that fetches account expiration data for a session id.
 */
package account.expiration

import com.jalberix.bravaro.data.repository.expiration.ExpirationData
import remote.client.Result

interface ExpirationApi {
    fun getExpiration(endpoint: String, paramsJson: String, sid: String): Result<ExpirationData>
}
