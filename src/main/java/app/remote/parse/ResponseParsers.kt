/*
 * Turns JSON from HTTP response bodies, or from already parsed JSON elements, into model objects.
 * Each function that takes an HttpResponse follows one path: parse the body, ask ErrorParser for
 * an error, and return Result(error) if there is one; otherwise it maps the JSON into the Result
 * value. Each function that takes a JsonElement returns null when the element is not an object or
 * lacks its expected keys. Otherwise it decodes every value of one nested object and stamps each
 * with a resource id. Unit states are keyed by JSON object keys converted to Long.
 */
package app.remote.parse

import app.json.parseState
import app.json.mapIfPresent
import app.json.optInt
import app.json.parseItem
import app.json.parseJson
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.drivers.DriverRemoteData
import com.jalberix.bravaro.remote.item.ItemEventsResponse
import com.jalberix.bravaro.remote.item.ProfileType
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.ItemEvent
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.reports.ReportSettingsModel
import com.jalberix.bravaro.remote.model.reports.ReportTemplateModel
import com.jalberix.bravaro.remote.model.UnitState
import okhttp3.Response as HttpResponse
import com.google.gson.reflect.TypeToken
import remote.client.ErrorParser
import remote.client.Result

/**
 * Expects the body to be a JSON array of strings; if no error is reported but the body was absent,
 * json!! throws a NullPointerException.
 */
fun parseStringList(response: HttpResponse): Result<List<String>> {
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    return Result(json!!.asJsonArray.map { it.asString })
}

fun parseName(response: HttpResponse): Result<String> {
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    // Each shape check falls back to an empty string instead of throwing: a non-array body, an
    // empty array, a non-object first element or a missing "name". For example,
    // [{"name":"A"},{"name":"B"}] yields "A".
    val arr = json?.takeIf { it.isJsonArray }?.asJsonArray
    val first = arr?.takeIf { it.size() > 0 }
        ?.get(0)
        ?.takeIf { it.isJsonObject }
        ?.asJsonObject
    return Result(first?.takeIf { it.has("name") }?.get("name")?.asString ?: "")
}

fun parseDrivers(
    gson: Gson,
    jsonElement: JsonElement?
): List<DriverRemoteData>? {
    // Returns null unless the element is an object with both "drvrs" and "id"; the keys of the
    // "drvrs" object are ignored and only its values are decoded.
    return if (jsonElement !is JsonObject) null else {
        if (!jsonElement.has("drvrs") || !jsonElement.has("id")) return null
        val drivers = mutableListOf<DriverRemoteData>()
        jsonElement.asJsonObject["drvrs"].asJsonObject.entrySet().forEach { (_, value) ->
            gson.fromJson(value, DriverRemoteData::class.java).apply {
                // Every driver gets the same outer "id" as resourceId; asLong throws if that value
                // is not numeric.
                resourceId = jsonElement["id"].asLong
                drivers.add(this)
            }
        }
        drivers
    }
}

fun parseGeoFences(
    jsonElement: JsonElement?,
    resourceId: Long?
): List<GeoFence>? {
    return if (jsonElement !is JsonObject) null else {
        if (!jsonElement.has("zl")) null else {
            // An outer "id" overrides the resourceId argument; if neither is present the function
            // returns null, so no fence is left without a resource id.
            var id = resourceId
            if (jsonElement.has("id")) id = jsonElement["id"].asJsonPrimitive.asLong
            id ?: return null
            val geofences = mutableListOf<GeoFence>()
            jsonElement["zl"].asJsonObject.entrySet().forEach { (_, value) ->
                GsonBuilder().setLenient().create().fromJson(value, GeoFence::class.java).apply {
                    this.resourceId = id
                    geofences.add(this)
                }
            }
            geofences
        }
    }
}

fun parseGeoFenceGroups(jsonElement: JsonElement?, resourceId: Long?): List<GeoFencesGroup>? {
    return if (jsonElement !is JsonObject) null else {
        if (!jsonElement.has("zg")) null else {
            // The id resolution works as in parseGeoFences: the outer "id" wins, then the
            // argument, otherwise null.
            var id = resourceId
            if (jsonElement.has("id")) id = jsonElement["id"].asJsonPrimitive.asLong
            id ?: return null
            val groups = mutableListOf<GeoFencesGroup>()
            jsonElement["zg"].asJsonObject.entrySet().forEach { (_, value) ->
                GsonBuilder().setLenient().create().fromJson(value, GeoFencesGroup::class.java).apply {
                    this.resourceId = id
                    groups.add(this)
                }
            }
            groups
        }
    }
}

/** Adds every profile type with a non-blank name from [jo] and its nested "items" to [typesList]. */
fun collectTypes(jo: JsonObject, typesList: MutableList<ProfileType>) {
    // Missing fields become empty strings; asString throws if a present value is not a primitive.
    val key = jo["key"]?.asString.orEmpty()
    val name = jo["name"]?.asString.orEmpty()
    val comment = jo["comment"]?.asString.orEmpty()
    // A node with a blank name is skipped, but its "items" are still visited, so a nameless root
    // can still contribute children. Types are added depth first, each parent before its children.
    if (!name.isBlank()) {
        typesList.add(ProfileType(key, name, comment))
    }
    jo["items"]?.asJsonArray?.forEach { item ->
        collectTypes(item.asJsonObject, typesList)
    }
}

fun parseProfileTypes(response: HttpResponse): Result<List<ProfileType>> {
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    // Only the first element of "items" is used as the root; a missing or empty array gives an
    // empty list rather than an error.
    val items = json?.asJsonObject?.get("items")?.asJsonArray
    val jo = items?.firstOrNull()?.asJsonObject

    return Result(
        mutableListOf<ProfileType>().apply {
            if (jo != null) {
                collectTypes(jo, this)
            }
        }
    )
}

fun parseItemEvents(response: HttpResponse): Result<ItemEventsResponse> {
    val gson = Gson()
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    val jsonObj = json!!.asJsonObject
    val timeServer = jsonObj["tm"].asLong
    // The TypeToken carries the generic element type, so Gson builds ItemEvent objects instead of
    // plain maps.
    val events: List<ItemEvent> = gson.fromJson(
        jsonObj["events"],
        object : TypeToken<List<ItemEvent>>() {}.type
    )
    val units = mutableMapOf<Long, UnitState>()
    // Without "units_update" the map stays empty; each key there must be numeric, or toLong throws
    // NumberFormatException.
    if (jsonObj.has("units_update")) {
        jsonObj["units_update"].asJsonObject.entrySet().forEach { (key, value) ->
            units[key.toLong()] = parseState(gson, value.asJsonArray)
        }
    }
    return Result(ItemEventsResponse(timeServer, events, UnitsStatesResponse(units)))
}

fun parseUnitsMap(response: HttpResponse): Result<UnitsStatesResponse> {
    val gson = Gson()
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    val obj = json!!.asJsonObject
    val units = mutableMapOf<Long, UnitState>()
    // Every top-level key is read as a unit id, and each value must be a JSON array for
    // parseState.
    obj.entrySet().forEach { (unitKey, u) ->
        units[unitKey.toLong()] = parseState(gson, u.asJsonArray)
    }
    return Result(UnitsStatesResponse(units))
}

fun parseItems(response: HttpResponse, endpoint: String): Result<List<Item>> {
    val gson = Gson()
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    // The final !! throws if mapIfPresent yields null, so an "items" array is required here.
    val items = json!!.asJsonObject.mapIfPresent("items") { it.asJsonArray }!!
    return Result(
        items.map { itemEl ->
            parseItem(gson, itemEl.asJsonObject, endpoint)
        }
    )
}

fun parseTotalItemsCount(response: HttpResponse, endpoint: String): Result<Int> {
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    val jobj = json?.asJsonObject
    // The !! throws when the body is absent or optInt yields null.
    return Result(jobj?.optInt("totalItemsCount")!!)
}

fun parsePositions(response: HttpResponse): Result<List<Position>> {
    val gson = Gson()
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    val jobj = json!!.asJsonObject

    return Result(
        if (jobj.has("count") && jobj.has("messages")) {
            val messages = jobj["messages"].asJsonArray
            messages.mapNotNull { messageEl ->
                if (!messageEl.isJsonObject) return@mapNotNull null
                val messageObj = messageEl.asJsonObject

                // A message is dropped if it is not an object, lacks "pos" or "t", or its "pos" is
                // not an object. For example, three messages with one missing "pos" yield two
                // positions.
                val posEl = messageObj.takeIf { it.has("pos") && it.has("t") }?.get("pos")
                val posObj = (posEl as? JsonObject) ?: return@mapNotNull null

                gson.fromJson(posObj, Position::class.java).apply {
                    // The time is taken from the message's "t", overwriting whatever Gson may have
                    // set from the "pos" object.
                    time = messageObj["t"].asLong
                }
            }
        } else {
            emptyList()
        }
    )
}

/**
 * Requires both "rep" and "id"; every template gets the same outer "id" as resourceId.
 */
fun parseReportTemplates(gson: Gson, jsonElement: JsonElement?): List<ReportTemplateModel>? =
    if (jsonElement !is JsonObject) null else {
        if (!jsonElement.has("rep")) null else {
            if (!jsonElement.has("id")) null else {
                val templates = mutableListOf<ReportTemplateModel>()
                jsonElement["rep"].asJsonObject.entrySet().forEach { (_, value) ->
                    gson.fromJson(value, ReportTemplateModel::class.java).apply {
                        resourceId = jsonElement["id"].asLong
                        templates.add(this)
                    }
                }
                templates
            }
        }
    }

fun parseReportSettings(response: HttpResponse): Result<ReportSettingsModel> {
    val gson = Gson()
    val json = response.body?.let { parseJson(it) }
    val error = ErrorParser.parseError(json)
    if (error != null) return Result(error)
    // The !! throws if decoding yields null, so a missing body with no reported error fails here.
    return Result(gson.fromJson(json?.asJsonObject, ReportSettingsModel::class.java)!!)
}
