/*
 * Sends report requests as GET queries to one ajax path under the given endpoint, and each query
 * carries svc, params and sid values. Each call runs inside execute from BaseRemoteClient, and a
 * non-successful HTTP status goes to throwForResponse before any parsing. execReport first sends a
 * cleanup query on the same sid, then runs the report, and accepts the result only when the JSON
 * holds no error and has a non-empty result section. addCleanupEndpoint instead queues that
 * cleanup service on a caller's batch builder.
 */
package reports

import app.json.parseJson
import app.remote.parse.parseReportSettings
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.model.reports.ReportSettingsModel
import remote.batch.BatchBuilder
import remote.client.ApiResponseParser
import remote.client.BaseRemoteClient
import remote.client.ErrorParser
import remote.client.HttpClient
import remote.client.HttpClient.QueryParams
import remote.client.Result

class ReportRemoteClient(private val client: HttpClient) :
    BaseRemoteClient(), ReportRemoteApi {

    override fun getReportSettings(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<ReportSettingsModel> = execute {
        // The endpoint is joined to AJAX_URL as is, so an endpoint that ends in a slash gives a
        // doubled slash before the path.
        val url = "$endpoint$AJAX_URL"
        val query = QueryParams().apply {
            add(PARAM_SVC, "unit/get_report_settings")
            add(PARAM_PARAMS, paramsJson)
            add(PARAM_SID, sid)
        }

        val response = client.get(url, query)

        // A failed status stops here, so parseReportSettings only ever sees successful responses.
        if (!response.isSuccessful) {
            response.throwForResponse()
        }

        parseReportSettings(response)
    }

    override fun addCleanupEndpoint(builder: BatchBuilder, gson: Gson): BatchBuilder {
        // The cleanup call is queued with an empty JSON object as params and is parsed by
        // ApiResponseParser using the caller's gson; the same builder is returned for chaining.
        return builder.apply { addCall(CLEANUP_URL, JsonObject(), ApiResponseParser(gson)) }
    }

    override fun exportReportResult(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<ByteArray> = execute {
        val url = "$endpoint$AJAX_URL"
        val query = QueryParams().apply {
            add(PARAM_SVC, EXPORT_REPORT_URL)
            add(PARAM_PARAMS, paramsJson)
            add(PARAM_SID, sid)
        }

        // Redirects are followed here, as they are for the report run, but not for the settings
        // request.
        val response = client.get(url, query, followRedirect = true)

        if (!response.isSuccessful) {
            response.throwForResponse()
        }

        // A missing body yields an empty byte array, not an error.
        Result(response.body?.bytes() ?: byteArrayOf())
    }

    override fun execReport(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<Unit> = execute {
        val url = "$endpoint$AJAX_URL"
        val query = QueryParams().apply {
            add(PARAM_SVC, EXEC_REPORT_URL)
            add(PARAM_PARAMS, paramsJson)
            add(PARAM_SID, sid)
        }

        val execReportCleanUp = QueryParams().apply {
            add(PARAM_SVC, CLEANUP_URL)
            add(PARAM_PARAMS, EMPTY_JSON)
            add(PARAM_SID, sid)
        }

        // The cleanup response is discarded and not checked, so a failing cleanup does not stop
        // the report run that follows.
        client.get(url, execReportCleanUp)

        val response = client.get(url, query, followRedirect = true)

        if (!response.isSuccessful) {
            response.throwForResponse()
        }

        val json = response.body?.parseJson()
        val result = ErrorParser.parseError(json)

        if (result != null) {
            Result(error = result)
        } else {
            // The report is only accepted when its result holds tables, attachments, stats or a layer
            val isSuccessful = json!!.takeIf { it.isJsonObject }?.asJsonObject
                ?.takeIf { json -> json.has("reportResult") && json["reportResult"].isJsonObject }
                ?.takeIf { json ->
                    json["reportResult"].asJsonObject.run {
                        (has("tables") && get("tables").asJsonArray.size() > 0 ||
                                has("attachments") && get("attachments").asJsonArray.size() > 0 ||
                                has("stats") && get("stats").asJsonArray.size() > 0 ||
                                has("reportLayer") && get("reportLayer").asJsonArray.size() > 0)
                    }
                } != null

            // A successful HTTP status is not enough: for example, {"reportResult":{"tables":[]}}
            // has no error but no non-empty list, so it also goes to throwForResponse.
            if (isSuccessful) {
                Result(response = Unit)
            } else {
                response.throwForResponse()
            }
        }
    }

    /**
     * Service names and the query keys shared by every request built above.
     */
    private companion object {
        const val AJAX_URL = "/bravaro/ajax.html"
        const val PARAM_SVC = "svc"
        const val PARAM_PARAMS = "params"
        const val PARAM_SID = "sid"
        const val CLEANUP_URL = "report/cleanup_result"
        const val EXPORT_REPORT_URL = "report/export_result"
        const val EXEC_REPORT_URL = "report/exec_report"
        const val EMPTY_JSON: String = "{}"
    }
}
