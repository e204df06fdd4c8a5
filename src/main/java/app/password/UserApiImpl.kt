/*
 * Posts a password change, with its JSON parameters and the session id, to the server's ajax
 * service, and wraps the outcome in a Result through execute.
 */
package app.password

import com.google.gson.Gson
import remote.client.ApiResponseParser
import remote.client.BaseRemoteClient
import remote.client.HttpClient
import remote.client.Result

class UserApiImpl(private val client: HttpClient) : BaseRemoteClient() {

    fun updatePassword(endpoint: String, paramsJson: String, sid: String): Result<Unit> = execute {
        val url = "$endpoint/bravaro/ajax.html"
        val params = HttpClient.QueryParams().apply {
            add("svc", "user/update_password")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postEmpty(url, params)
        // A non-successful HTTP status goes to throwForResponse before the body is read.
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        // Only a successful response reaches the parser, and what it returns is the block's value.
        ApiResponseParser(Gson()).parseResponse(response)
    }
}
