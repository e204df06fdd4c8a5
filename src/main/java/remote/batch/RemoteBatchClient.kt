/*
 * Sends a whole batch as one POST to the server's ajax endpoint and turns the reply into the
 * builder's ServiceBatch.
 */
package remote.batch

import app.json.parseJson
import remote.client.BaseRemoteClient
import remote.client.ErrorParser
import remote.client.HttpClient
import remote.client.Result

class RemoteBatchClient(
    private val client: HttpClient
): BaseRemoteClient(), BatchClient {

    @Throws
    override fun sendBatch(
        endpoint: String,
        batchBuilder: BatchBuilder,
        sid: String
    ): Result<ServiceBatch> {
        return execute {
            val url = "$endpoint/bravaro/ajax.html"
            val params = HttpClient.QueryParams().apply {
                add("svc", "core/batch")
                add("params", batchBuilder.toJson())
                add("sid", sid)
            }
            // The body is parsed before the status is checked. A non-successful status goes to
            // throwForResponse. A service error found in the JSON is returned as the result before
            // any call is parsed.
            val response = client.postEmpty(url, params)
            val json = response.body?.let { parseJson(it) }
            if (!response.isSuccessful) throwForResponse(response)
            val bravaroServiceError = ErrorParser.parseError(json)
            if (bravaroServiceError != null) return@execute Result(bravaroServiceError)
            val serviceBatch = batchBuilder.getBatch()
            // Parsing fills the same ServiceBatch the builder registered calls on, so the results
            // line up with the calls in the order they were added.
            serviceBatch.parseResponses(json!!)
            return@execute Result(batchBuilder.getBatch())
        }
    }
}
