/*
 * Declares the call that fetches a list of address strings from an endpoint.
 */
package app.geo.address

import remote.client.HttpClient
import remote.client.Result

interface AddressApi {
    fun requestAddresses(endpoint: String, params: HttpClient.QueryParams): Result<List<String>>
}
