/*
 * Implements the address request as an HTTP GET run inside the base client's execute wrapper, so
 * the caller gets a Result of the parsed string list.
 */
package app.geo.address

import app.remote.parse.parseStringList
import remote.client.BaseRemoteClient
import remote.client.HttpClient
import remote.client.Result

class AddressClient(private val client: HttpClient) : BaseRemoteClient(), AddressApi {

    override fun requestAddresses(endpoint: String, params: HttpClient.QueryParams): Result<List<String>> =
        execute {
            val response = client.get(endpoint, params)
            // A failed response is handed to throwForResponse before any parsing is attempted.
            if (!response.isSuccessful) {
                throwForResponse(response)
            }

            parseStringList(response)
        }
}
