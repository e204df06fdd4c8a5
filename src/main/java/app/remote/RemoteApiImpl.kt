/*
 * Implements RemoteApi over an HttpClient, one request per method. Most calls post to the server's
 * bravaro/ajax.html with svc, params and sid as query values. A few use other paths: avl_evts and
 * avl_library/<libId> with only sid, and file/type_library by GET. Each single call sends a
 * request, passes any non-2xx response to handleError from BaseRemoteClient, and parses the body
 * with a parser chosen for that service. Several methods share the same core/search_items request
 * through searchItemsRaw and differ only in how they read the answer. changeDataFlags and
 * addCustomProperty only add a call to a caller's BatchBuilder.
 */
package app.remote

import app.access.ObjectType
import app.json.ItemsByTypeParser
import app.json.optArray
import app.json.optLong
import app.json.optObject
import app.json.parseJson
import app.json.parseSensors
import app.remote.parse.UnitsStatesResponse
import app.remote.parse.parseItemEvents
import app.remote.parse.parseItems
import app.remote.parse.parseName
import app.remote.parse.parsePositions
import app.remote.parse.parseProfileTypes
import app.remote.parse.parseTotalItemsCount
import app.remote.parse.parseUnitsMap
import app.request.buildBatchRequest
import app.info.UnitIconListType
import com.google.gson.Gson
import com.jalberix.bravaro.data.model.UnitIconData
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.bravaro.remote.item.ItemEventsResponse
import com.jalberix.bravaro.remote.item.ProfileType
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.Sensor
import remote.batch.BatchBuilder
import remote.client.ApiResponseParser
import remote.client.BaseRemoteClient
import remote.client.HttpClient
import remote.client.Result
import okhttp3.Response as HttpResponse
import bravaro.api.NotificationParser.parseTemplatesForResource

class RemoteApiImpl(private val client: HttpClient) : BaseRemoteClient(), RemoteApi {
    /**
     * Returns the error from ErrorParser if it finds one in the body. Otherwise, for each object
     * in "items", it parses that object's "sens" map and takes the map's values. Each sensor is
     * stamped with the item's "id", and all the sensors go into one flat list. Example: items
     * [{id:5, sens:{a,b}}, {id:7}, 3] yields a and b, both with unitId 5; item 7 has no "sens" and
     * adds nothing, and the number 3 is skipped.
     */
    private fun parseSensors(value: HttpResponse): Result<List<Sensor>> {
        val result = ArrayList<Sensor>()
        val parser = Gson()
        val root = value.body?.parseJson()
        val realError = remote.client.ErrorParser.parseError(root)
        if (realError != null) {
            return Result(realError)
        }

        root?.asJsonObject?.optArray("items")?.forEach { element ->
            if (element.isJsonObject) {
                val objId = element.asJsonObject.optLong("id")
                // The two-argument call resolves to the imported app.json parseSensors, not to
                // this one-argument method.
                val sensorsList = element.asJsonObject.optObject("sens")?.let { parseSensors(parser, it) }?.values?.toMutableList()
                sensorsList?.forEach { s ->
                    s.unitId = objId
                }
                sensorsList?.let { result.addAll(it) }
            }
        }

        return Result(result)
    }

    /**
     * This is the shared core/search_items request. It returns the response as is, without a
     * status check, so each caller checks the status and picks its own parser.
     */
    fun searchItemsRaw(endpoint: String, paramsJson: String, sid: String): HttpResponse {
        return this.client.postEmpty("$endpoint/bravaro/ajax.html",
                HttpClient.QueryParams().apply {
                    add("svc", "core/search_items")
                    add("params", paramsJson)
                    add("sid", sid)
                }
        )
    }

    override fun loadMessages(endpoint: String, paramsJson: String, sid: String): Result<List<Position>> = execute {
        val response = this.client.postEmpty(endpoint + "/bravaro/ajax.html", HttpClient.QueryParams().apply {
            add("svc", "messages/load_interval")
            add("params", paramsJson)
            add("sid", sid)
        })
        // isSuccessful is OkHttp's 200–299 check; any other status goes to handleError before the
        // body is parsed.
        if (!response.isSuccessful) {
            handleError(response)
        }
        parsePositions(response)
    }

    override fun searchItems(endpoint: String, paramsJson: String, sid: String): Result<List<Item>> = execute {
        val response = searchItemsRaw(endpoint, paramsJson, sid)
        if (!response.isSuccessful) {
            handleError(response)
        }
        parseItems(response, endpoint)
    }

    /**
     * The same search request as searchItems, but only the templates that belong to resourceId are
     * kept.
     */
    override fun loadNotificationTemplates(resourceId: Long, endpoint: String, paramsJson: String, sid: String): Result<List<NotificationTemplate>> = execute {
        val response = searchItemsRaw(endpoint, paramsJson, sid)
        if (!response.isSuccessful) {
            handleError(response)
        }
        parseTemplatesForResource(resourceId, response)
    }

    /**
     * A GET on avl_evts at the endpoint root, not ajax.html; its only query value is sid.
     */
    override fun loadAvlEvents(endpoint: String, sid: String): Result<ItemEventsResponse> = execute {
        val response = this.client.get("$endpoint/avl_evts", HttpClient.QueryParams().apply {
            add("sid", sid)
        })
        if (!response.isSuccessful) {
            handleError(response)
        }
        parseItemEvents(response)
    }

    /**
     * Adds item/update_custom_property to the batch with itemId, name and value as JSON
     * primitives, and reads its answer with ApiResponseParser. The builder passed in is returned,
     * so calls can be chained.
     */
    override fun addCustomProperty(
        builder: BatchBuilder,
        itemId: Long,
        key: String,
        value: String,
        gson: Gson
    ): BatchBuilder {
        builder.addMapCall(
            "item/update_custom_property",
            mapOf(
                Pair("itemId", JsonPrimitive(itemId)),
                Pair("name", JsonPrimitive(key)),
                Pair("value", JsonPrimitive(value))
            ),
            ApiResponseParser(gson)
        )
        return builder
    }

    /**
     * Sends core/update_data_flags directly with the caller's params. ItemsByTypeParser groups the
     * returned items by ObjectType and is given endpoint.
     */
    override fun loadDataFlagItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<Map<ObjectType, List<Item>>> = execute {
        val response = this.client.postEmpty("$endpoint/bravaro/ajax.html", HttpClient.QueryParams().apply {
            add("svc", "core/update_data_flags")
            add("params", paramsJson)
            add("sid", sid)
        })
        if (!response.isSuccessful) {
            handleError(response)
        }
        ItemsByTypeParser(Gson(), endpoint).parseResponse(response)
    }

    override fun countItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): Result<Int> = execute {
        val response = searchItemsRaw(endpoint, paramsJson, sid)
        if (!response.isSuccessful) {
            handleError(response)
        }
        // Reads only the total count from the search answer, not the items.
        parseTotalItemsCount(response, endpoint)
    }

    override fun searchItemsByFilter(endpoint: String, paramsJson: String, sid: String): Result<List<Item>> = execute {
        val response = searchItemsRaw(endpoint, paramsJson, sid)
        if (!response.isSuccessful) {
            handleError(response)
        }
        parseItems(response, endpoint)
    }

    override fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        target: List<Long>?,
        groups: List<Long>?,
        hostUrl: String,
        gson: Gson
    ): BatchBuilder {
        // buildBatchRequest turns the add and remove lists, plus the optional target and groups,
        // into the spec. The spec is then wrapped as {"spec": spec}.
        val spec = buildBatchRequest(addUnits, removeUnits, target, groups)
        val batchParams = JsonObject()
        batchParams.add("spec", spec)
        // Added under the key batch_key_units_data_flags. Its answer is read by the same
        // ItemsByTypeParser as loadDataFlagItems, so both yield a Map<ObjectType, List<Item>>.
        builder.addKeyedCall(
            "core/update_data_flags",
            "batch_key_units_data_flags",
            batchParams,
            ItemsByTypeParser(gson, hostUrl)
        )
        return builder
    }

    override fun loadProfileTypes(endpoint: String, paramsJson: String, sid: String): Result<List<ProfileType>> {
        // This service is requested with GET, while the other ajax.html calls here use postEmpty.
        val response = client.get("$endpoint/bravaro/ajax.html", HttpClient.QueryParams().apply {
            add("svc", "file/type_library")
            add("params", paramsJson)
            add("sid", sid)
        })
        if (!response.isSuccessful) {
            handleError(response)
        }
        return parseProfileTypes(response)
    }

    override fun loadSensors(unitId: Long, endpoint: String, paramsJson: String, sid: String): Result<List<Sensor>> = execute {
        val response = searchItemsRaw(endpoint, paramsJson, sid)
        if (!response.isSuccessful) {
            handleError(response)
        }
        // The search answer is read by the private parseSensors above, which stamps each sensor
        // with its item id.
        parseSensors(response)
    }

    override fun searchItemsList(endpoint: String, paramsJson: String, sid: String): Result<List<Item>> = execute {
        val response = searchItemsRaw(endpoint, paramsJson, sid)
        if (!response.isSuccessful) {
            handleError(response)
        }
        parseItems(response, endpoint)
    }

    /**
     * The same svc that addCustomProperty queues in a batch, sent here as its own request with
     * caller-built params.
     */
    override fun updateItemProperty(endpoint: String, paramsJson: String, sid: String): Result<Unit> = execute {
        val response = this.client.postEmpty(endpoint + "/bravaro/ajax.html", HttpClient.QueryParams().apply {
            add("svc", "item/update_custom_property")
            add("params", paramsJson)
            add("sid", sid)
        })
        if (!response.isSuccessful) {
            handleError(response)
        }
        ApiResponseParser(Gson()).parseResponse(response)
    }

    override fun checkUpdates(endpoint: String, paramsJson: String, sid: String): Result<UnitsStatesResponse> = execute {
        val response = this.client.postEmpty("$endpoint/bravaro/ajax.html", HttpClient.QueryParams().apply {
            add("svc", "/events/check_updates")
            add("params", paramsJson)
            add("sid", sid)
        })
        if (!response.isSuccessful) {
            handleError(response)
        }
        // parseUnitsMap reads the answer into a UnitsStatesResponse.
        parseUnitsMap(response)
    }

    override fun getHwTypes(endpoint: String, paramsJson: String, sid: String): Result<String> = execute {
        val response = client.postEmpty("$endpoint/bravaro/ajax.html", HttpClient.QueryParams().apply {
            add("svc", "core/get_hw_types")
            add("params", paramsJson)
            add("sid", sid)
        })
        if (!response.isSuccessful) {
            handleError(response)
        }
        // The hardware-types answer comes back as a single String from parseName.
        parseName(response)
    }

    override fun updateVideoSettings(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): Result<Unit> {
        // apiUrl is used as the base, the same way endpoint is elsewhere.
        val response = client.postEmpty("$apiUrl/bravaro/ajax.html", HttpClient.QueryParams().apply {
            add("svc", "/unit/update_video_settings")
            add("params", paramsJson)
            add("sid", sid)
        })
        if (!response.isSuccessful) {
            handleError(response)
        }
        return ApiResponseParser(Gson()).parseResponse(response)
    }

    override fun loadUnitIcons(endpoint: String, libId: Int, sid: String): Result<List<UnitIconData>> = execute {
        val response = client.get("$endpoint/avl_library/$libId", HttpClient.QueryParams().apply { add("sid", sid) })
        if (!response.isSuccessful) {
            handleError(response)
        }
        // Gson cannot know the element type of a generic List at runtime, so UnitIconListType
        // supplies the full List<UnitIconData> Type for deserializing the parsed tree.
        Result(Gson().fromJson<List<UnitIconData>>(response.body?.parseJson(), UnitIconListType().type))
    }
}
