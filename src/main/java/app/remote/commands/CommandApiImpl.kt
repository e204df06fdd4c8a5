/*
 * Implements CommandApi against one HTTP endpoint in two ways. The batch methods return a
 * BatchBuilder holding one call per item ID; each call has a JsonObject from the companion
 * builders and its own result parser, and sending the batch is left to the caller. The direct
 * methods post to the endpoint plus /bravaro/ajax.html with svc, params and sid as query
 * parameters, check the HTTP status and then parse the body. That work runs inside execute,
 * inherited from BaseRemoteClient, which yields the Result. sendCommand and execCommand differ
 * only in their svc value.
 */
package app.remote.commands

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.commands.CommandTemplate
import remote.batch.BatchBuilder
import remote.client.ApiResponseParser
import remote.client.BaseRemoteClient
import remote.client.BaseResultParser
import remote.client.ErrorParser
import remote.client.HttpClient
import remote.client.Result
import remote.parsers.parseCommandTemplates

class CommandApiImpl(private val client: HttpClient) : BaseRemoteClient(), CommandApi {

    /**
     * Adds calls in array order, one per ID, so [5, 9] gives two core/get_hw_cmds calls with
     * unitId 5 and then 9; an empty array gives a builder with no calls.
     */
    override fun getHwCommands(itemId: LongArray): BatchBuilder {
        return BatchBuilder().apply {
            itemId.forEach { currentItemId ->
                addCall(
                    method = "core/get_hw_cmds",
                    params = buildDeviceParams(itemId = currentItemId),
                    resultParser = HwCommandsResponseParser()
                )
            }
        }
    }

    override fun sendCommand(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<Unit> {
        return execute {
            val fullUrl = "$endpoint/bravaro/ajax.html"
            val queryParams = HttpClient.QueryParams().apply {
                add("svc", "unit/send_cmd")
                add("params", paramsJson)
                add("sid", sid)
            }

            val httpResponse = client.postEmpty(url = fullUrl, params = queryParams)
            // The status is checked before the body is parsed, and a failed status is handed to
            // throwForResponse.
            if (!httpResponse.isSuccessful) {
                throwForResponse(httpResponse)
            }

            // A new Gson-backed ApiResponseParser is built on each request rather than reused.
            ApiResponseParser(Gson()).parseResponse(response = httpResponse)
        }
    }

    override fun getCommandTemplates(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<List<CommandTemplate>> {
        return execute {
            val fullUrl = "$endpoint/bravaro/ajax.html"
            val queryParams = HttpClient.QueryParams().apply {
                // This is the same core/get_hw_cmds service that getHwCommands batches, but sent
                // as one direct request whose body parseCommandTemplates turns into a list of
                // CommandTemplate.
                add("svc", "core/get_hw_cmds")
                add("params", paramsJson)
                add("sid", sid)
            }

            val httpResponse = client.postEmpty(url = fullUrl, params = queryParams)
            if (!httpResponse.isSuccessful) {
                throwForResponse(httpResponse)
            }

            parseCommandTemplates(response = httpResponse)
        }
    }

    override fun execCommand(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<Unit> {
        return execute {
            val fullUrl = "$endpoint/bravaro/ajax.html"
            val queryParams = HttpClient.QueryParams().apply {
                // Apart from this svc value the method matches sendCommand. paramsJson is passed
                // through unchanged, so the caller must supply the complete service parameters.
                add("svc", "unit/exec_cmd")
                add("params", paramsJson)
                add("sid", sid)
            }

            val httpResponse = client.postEmpty(url = fullUrl, params = queryParams)
            if (!httpResponse.isSuccessful) {
                throwForResponse(httpResponse)
            }

            ApiResponseParser(Gson()).parseResponse(response = httpResponse)
        }
    }

    override fun execCommandBatch(
        itemId: LongArray,
        commandName: String,
        params: String
    ): BatchBuilder {
        return BatchBuilder().apply {
            // Every item gets the same commandName and params string. For example, IDs [3, 4] give
            // two unit/exec_cmd calls that differ only in itemId.
            itemId.forEach { currentItemId ->
                addCall(
                    method = "unit/exec_cmd",
                    params = buildCommandParams(
                        itemId = currentItemId,
                        commandName = commandName,
                        params = params
                    ),
                    resultParser = ApiResponseParser(Gson())
                )
            }
        }
    }

    /**
     * Checks the element for an error first. When there is none, the element must be a non-null
     * JSON object, because !! or asJsonObject throws otherwise, and it is returned as the response
     * without further parsing.
     */
    class HwCommandsResponseParser : BaseResultParser<JsonObject>() {
        override fun parse(json: JsonElement?): Result<JsonObject> {
            val error = ErrorParser.parseError(json)
            return if (error != null) {
                Result(error = error)
            } else {
                Result(response = json!!.asJsonObject!!)
            }
        }
    }

    companion object {
        fun buildDeviceParams(itemId: Long): JsonObject {
            return JsonObject().apply {
                // deviceTypeId is always 0 here, and the item ID is stored as unitId rather than
                // itemId as in the command builders.
                addProperty("deviceTypeId", 0L)
                addProperty("unitId", itemId)
            }
        }

        /**
         * Has the same fields as buildCommandParams plus commandType. params is stored as one
         * string property named param, not as nested JSON, and timeout and flags are fixed at 60
         * and 0.
         */
        fun buildExecCommandParams(
            itemId: Long,
            commandName: String,
            commandType: String,
            params: String
        ): JsonObject {
            return JsonObject().apply {
                addProperty("itemId", itemId)
                addProperty("commandName", commandName)
                addProperty("commandType", commandType)
                addProperty("linkType", "")
                addProperty("param", params)
                addProperty("timeout", 60)
                addProperty("flags", 0)
            }
        }

        fun buildCommandParams(
            itemId: Long,
            commandName: String,
            params: String
        ): JsonObject {
            return JsonObject().apply {
                addProperty("itemId", itemId)
                addProperty("commandName", commandName)
                addProperty("linkType", "")
                addProperty("param", params)
                addProperty("timeout", 60)
                addProperty("flags", 0)
            }
        }
    }
}
