/*
 * Builds the request params as a JSON object with type set to 2. It then fetches expiration data
 * from the base URL for the given session id and unwraps the Result into plain ExpirationData.
 */
package account.expiration

import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.expiration.ExpirationData
import domain.ExpirationSource
import remote.client.ResponseHandler
import app.network.UrlHelper

class ExpirationRepository(
    private val expirationApi: ExpirationApi,
    private val urlHelper: UrlHelper
) : ResponseHandler(), ExpirationSource {

    override fun fetchExpiration(sid: String): ExpirationData {
        val paramsJson = JsonObject()
        paramsJson.addProperty("type", 2)
        return expirationApi
            .getExpiration(urlHelper.getBaseUrl(), paramsJson.toString(), sid)
            .unwrap()
    }

    companion object
}
