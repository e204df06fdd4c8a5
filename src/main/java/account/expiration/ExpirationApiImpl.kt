/*
 * Sends a GET to the endpoint's ajax path, with the service name, the JSON params and the session
 * id as query parameters. A successful response goes to parseExpiration and any other response
 * goes to throwForResponse, all run inside execute.
 */
package account.expiration

import com.jalberix.bravaro.data.repository.expiration.ExpirationData
import remote.client.BaseRemoteClient
import remote.client.HttpClient
import remote.client.Result

class ExpirationApiImpl(
    private val client: HttpClient,
) : BaseRemoteClient(), ExpirationApi {

    override fun getExpiration(endpoint: String, paramsJson: String, sid: String): Result<ExpirationData> {
        return execute {
            val url = "$endpoint/bravaro/ajax.html"
            val params = HttpClient.QueryParams().apply {
                add("svc", "core/get_account_data")
                add("params", paramsJson)
                add("sid", sid)
            }
            val response = client.get(url, params)

            if (response.isSuccessful) {
                parseExpiration(response)
            } else {
                throwForResponse(response)
            }
        }
    }

}
