package app.json

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.remote.commands.Command
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.MessageModel
import com.jalberix.bravaro.remote.model.MobileAppModel
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.ProfileField
import com.jalberix.bravaro.remote.model.Sensor
import com.jalberix.bravaro.remote.model.VideoParams

/**
 * Gson builds the list from the element's JSON array, and the type token allows null entries. If
 * the element is null, the result is null.
 */
fun parseCommands(gson: Gson, json: JsonElement?): List<Command>? {
    val listType = object : TypeToken<List<Command?>?>() {}.type
    return gson.fromJson(json, listType)
}

/**
 * Only entries holding all of "n", "v" and "id" are kept. The outer key is ignored and each result
 * is keyed by the inner "id". For example, {"a":{"id":7,"n":"Color","v":"red"}} gives
 * {7=("Color","red")}. If two entries share an id, the later pair overwrites the earlier one,
 * while the LinkedHashMap keeps the position where that id first appeared.
 */
fun parseCustomFields(gson: Gson, jo: JsonObject): MutableMap<Long, Pair<String, String>> {
    val listType = object : TypeToken<Map<String, JsonObject?>?>() {}.type
    val customFieldMap = gson.fromJson<Map<String, JsonObject>>(jo, listType)
    val customFields: MutableMap<Long, Pair<String, String>> = LinkedHashMap()
    for ((_, value) in customFieldMap) {
        try {
            if (value.isJsonObject &&
                value.asJsonObject.has("n") &&
                value.asJsonObject.has("v") &&
                value.asJsonObject.has("id")
            ) {
                customFields[value.asJsonObject["id"].asLong] = Pair(
                    value.asJsonObject["n"].asString, value.asJsonObject["v"].asString
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return customFields
}

private fun readLongList(gson: Gson, json: JsonElement): List<Long> {
    val listType = object : TypeToken<List<Long?>?>() {}.type
    return gson.fromJson(json, listType)
}

/**
 * Each property is assigned only when its key exists in the object, so absent keys leave the
 * values set by Item's constructor. The id falls back to itemId when "id" is missing.
 */
fun parseItem(gson: Gson, jo: JsonObject, hostUrl: String = "", itemId: Long? = null): Item = Item().apply {
    id = jo.mapIfPresent("id", IdReader) ?: itemId
    resourceId = jo.mapIfPresent("bact", ResourceIdReader)
    cls = jo.mapIfPresent("cls", ClassReader)
    uid = jo.mapIfPresent("uid", UidReader)
    name = jo.mapIfPresent("nm", NameReader)
    hardware = jo.mapIfPresent("hw", HardwareReader)
    firstPhoneNumber = jo.mapIfPresent("ph", PhoneReader)
    secondPhoneNumber = jo.mapIfPresent("ph2", SecondPhoneReader)
    // With an empty hostUrl the icon is left unset. Otherwise the relative path is appended as
    // text, so hostUrl "host" and uri "/a.png" give "host/a.png".
    if (hostUrl.isNotEmpty()) iconUrl = jo.mapIfPresent("uri") { el -> "$hostUrl${el.asString}" }
    changeIconCounter = jo.mapIfPresent("ugi", ChangeIconCounterReader)
    userAccessLevel = jo.mapIfPresent("uacl", UserAccessLevelReader)
    measureSystem = jo.mapIfPresent("mu", MeasureSystemReader)
    // This runs even without a "pos" key, because parsePosition also reads "prms" and returns null
    // when there is no "pos" object.
    position = parsePosition(gson, jo)
    property = jo.mapIfPresent("prp") { el -> parseProperty(gson, el.asJsonObject) }
    videoParams = jo.mapIfPresent("vp") { el -> parseVideoParams(gson, el.asJsonObject) }
    unitIds = jo.mapIfPresent("u") { el -> readLongList(gson, el) }
    mileageCounter = jo.mapIfPresent("cnm", MileageCounterReader)
    engineHoursCounter = jo.mapIfPresent("cneh", EngineHoursCounterReader)
    gprsCounter = jo.mapIfPresent("cnkb", GprsCounterReader)
    sensors = jo.mapIfPresent("sens") { el -> parseSensors(gson, el.asJsonObject) }
    customFields = jo.mapIfPresent("flds") { el -> parseCustomFields(gson, el.asJsonObject) }
    // Admin fields use the same entry rules as the custom fields above.
    adminFields = jo.mapIfPresent("aflds") { el -> parseCustomFields(gson, el.asJsonObject) }
    parameters = jo.mapIfPresent("prms") { el -> parseParameters(gson, el.asJsonObject) }
    commands = jo.mapIfPresent("cmds") { el -> parseCommands(gson, el) }
    mobileAppsModels = jo.mapIfPresent("mapps") { el -> parseMobileApps(gson, el.asJsonObject) }
    netConn = jo.mapIfPresent("netconn", NetConnReader)
    lastMessage = jo.mapIfPresent("lmsg") { el -> gson.fromJson(el, MessageModel::class.java) }
    profileFields = jo.mapIfPresent("pflds") { el -> parseProfileFields(gson, el.asJsonObject) }
    fl = jo.mapIfPresent("fl", FlReader)
}

/**
 * This reads only index 1 to decide. If that entry is a JSON null, the id comes from index 0, so
 * [5, null] gives MobileAppModel(5). Any other value there gives MobileAppModel(null). A short
 * array or non-numeric id throws, and null is returned instead.
 */
fun parseMobileApp(ja: JsonArray): MobileAppModel? {
    return try {
        val array = ja.asJsonArray
        if (!array[1].isJsonNull) {
            MobileAppModel(null)
        } else {
            MobileAppModel(array[0].asLong)
        }
    } catch (e: Exception) {
        null
    }
}

/**
 * Converts json data to a map of MobileAppModel instances
 * @param gson gson parser
 * @param jo json data
 * @return map of MobileAppModels
 */
fun parseMobileApps(gson: Gson, jo: JsonObject): Map<Long, MobileAppModel> {
    val listType = object : TypeToken<Map<Long?, MobileAppModel?>?>() {}.type
    return gson.fromJson<Map<Long, MobileAppModel>>(jo, listType)
}

/**
 * Converts json data to list of ParameterData instances
 * @param gson gson parser
 * @param jo json data
 * @return list of ParameterData
 */
fun parseParameters(gson: Gson, jo: JsonObject): List<ParameterData> {
    // Each entry needs both "v" and "at". The value is stored as its raw JSON text, so
    // {"speed":{"v":42,"at":100}} gives ParameterData("speed", "42", 100), while a string value
    // keeps its quotes. Parameters are listed in the order Gson's map iterates.
    val listType = object : TypeToken<Map<String?, JsonElement?>?>() {}.type
    val paramMap = gson.fromJson<Map<String, JsonElement>>(jo, listType)
    val params: MutableList<ParameterData> = ArrayList()
    for ((key, value) in paramMap) {
        try {
            if (value.isJsonObject &&
                value.asJsonObject.has("v") &&
                value.asJsonObject.has("at")
            ) {
                val valueElement = value.asJsonObject["v"]
                val atElement = value.asJsonObject["at"]
                params.add(ParameterData(key, valueElement.toString(), atElement.asLong))
            }
        } catch (e: Exception) {
            // A failing entry, such as a non-numeric "at", is logged and skipped.
            e.printStackTrace()
        }
    }
    return params
}

/**
 * The main position comes from "pos". The fallback comes from the value of the "posinfo" parameter
 * under "prms" and is deserialized into the same Position type.
 */
private fun parsePosition(gson: Gson, jo: JsonObject): Position? {
    val pos = jo.optObject("pos")?.let { gson.fromJson<Position>(it, Position::class.java) }
    val posInfo = jo.optObject("prms")
        ?.optObject("posinfo")
        ?.optObject("v")
        ?.let { gson.fromJson<Position>(it, Position::class.java) }

    // A position at 0,0 takes the coordinates from the posinfo parameter when those are set
    if (pos != null && pos.latitude == 0.0 && pos.longitude == 0.0 && posInfo != null && posInfo.latitude != 0.0 && posInfo.longitude != 0.0) {
        // Only latitude and longitude are replaced, and every other field of the "pos" object is
        // kept by copy. Both fallback coordinates must be non-zero, so a posinfo of (0.0, 30.1)
        // leaves the position at 0,0.
        return pos.copy(latitude = posInfo.latitude, longitude = posInfo.longitude)
    }

    return pos
}

fun parseProfileFields(gson: Gson, jo: JsonObject): Map<Int, ProfileField> {
    val listType = object : TypeToken<Map<Int?, ProfileField?>?>() {}.type
    return gson.fromJson<Map<Int, ProfileField>>(jo, listType)
}

fun parseSensors(gson: Gson, jo: JsonObject): Map<Long, Sensor> {
    val listType = object : TypeToken<Map<Long?, Sensor?>?>() {}.type
    return gson.fromJson<Map<Long, Sensor>>(jo, listType)
}

/**
 * A null object gives a null result through Gson's handling of null input.
 */
fun parseVideoParams(gson: Gson, jo: JsonObject?): VideoParams? {
    val type = object : TypeToken<VideoParams>() {}.type
    return gson.fromJson(jo, type)
}
