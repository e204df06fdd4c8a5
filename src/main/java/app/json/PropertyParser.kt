/*
 * Builds a Property from a settings JSON object or from a notification array. parseProperty reads
 * each key into its field, either directly or through the reader objects and the private Gson
 * helpers. Those helpers decode values that arrive as JSON text inside strings and fall back to
 * fixed defaults when decoding throws. When there is no combined map-settings value but some
 * per-option flag is present, the settings are rebuilt from MapSettingDefaults one flag at a time,
 * and the raw flags are kept as well. parseNotifications turns a message-id and event pair into a
 * list with at most one notification.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.MessageContents
import com.jalberix.bravaro.data.model.MonitoringMode
import com.jalberix.bravaro.data.model.Timeline
import com.jalberix.bravaro.data.model.UserNotificationModel
import com.jalberix.bravaro.data.model.VideoTimelineModel
import com.jalberix.bravaro.remote.model.Property
import settings.MapSetting
import settings.MapSettingDefaults
import settings.PropertyKey

fun parseProperty(gson: Gson, jo: JsonObject): Property {
    val property = Property()

    property.gprsDuration = jo.mapIfPresent("mu_gprs_durr", GprsDurationReader)
    property.mapLayer = jo.optInt("m_ml")
    property.ringtoneId = jo.optInt("m_rt")
    property.timeZone = jo.optInt("tz")
    property.showDirection = jo.optInt("muf")
    property.imageRotation = jo.optFlagInt("img_rot")
    property.monitoringMode = jo.optFlagInt("m_mm")
    // A null result falls back to NOT_SET. An unreadable value also ends as NOT_SET, because
    // parseMonitoringMode catches the exception.
    property.newMonitoringMode = jo.mapIfPresent("m_mm2", MonitoringModeReader) ?: MonitoringMode.NOT_SET
    property.mapSettings = jo.optInt(PropertyKey.MAP_SETTINGS.key)
    // No combined map settings stored: build them from the separate per-option flags
    if (property.mapSettings == null && (jo.optFlagInt("m_un") != null || jo.optFlagInt("m_dn") != null
                    || jo.optFlagInt("m_gu") != null || jo.optFlagInt("m_ui") != null || jo.optFlagInt("m_ui") != null
                    || jo.optFlagInt("m_ge") != null || jo.optFlagInt("m_mt") != null)) {
        // Every option below is applied whether or not its own key is present. An absent flag
        // compares null == 1 as false, so that option is switched off rather than left at its
        // default.
        property.mapSettings = MapSettingDefaults.defaultSettings()

        val groupUnits = jo.optFlagInt("m_gu")
        property.mapSettings = property.mapSettings?.let {
            MapSettingDefaults.applyFlag(it, MapSetting.GROUP_UNITS, groupUnits == 1)
        }
        // The raw flag is stored next to the rebuilt settings, so callers can still see which
        // flags were present (non-null) and which were not.
        property.groupUnits = groupUnits

        val trafficLayer = jo.optFlagInt("m_mt")
        property.mapSettings = property.mapSettings?.let {
            MapSettingDefaults.applyFlag(it, MapSetting.TRAFFIC, trafficLayer == 1)
        }
        property.trafficLayer = trafficLayer

        val unitIcons = jo.optFlagInt("m_ui")
        property.mapSettings = property.mapSettings?.let {
            MapSettingDefaults.applyFlag(it, MapSetting.UNIT_ICON, unitIcons == 1)
        }
        property.unitIcons = unitIcons

        val unitName = jo.optFlagInt("m_un")
        property.mapSettings = property.mapSettings?.let {
            MapSettingDefaults.applyFlag(it, MapSetting.UNIT_NAME, unitName == 1)
        }
        property.unitNames = unitName

        val driverName = jo.optFlagInt("m_dn")
        property.mapSettings = property.mapSettings?.let {
            MapSettingDefaults.applyFlag(it, MapSetting.DRIVER_NAME, driverName == 1)
        }
        property.driverNames = driverName

        // Trace route is read with optInt under PropertyKey.MAP_PROPERTIES and is not part of the
        // presence test above. It only takes effect when one of the other flags opened this block.
        val traceRoute = jo.optInt(PropertyKey.MAP_PROPERTIES.key)
        property.mapSettings = property.mapSettings?.let {
            MapSettingDefaults.applyFlag(it, MapSetting.UNIT_TRACE, traceRoute == 1)
        }
        property.mapProperties = traceRoute

        val geoFence = jo.optFlagInt("m_ge")
        property.mapSettings = property.mapSettings?.let {
            MapSettingDefaults.applyFlag(it, MapSetting.GEO_FENCES, geoFence == 1)
        }
        property.geofences = geoFence
    }
    // These fields are read whether or not the map-settings block ran.
    property.geofenceInsteadAddress = jo.optFlagInt("m_gia")
    property.geoDataSource = jo.mapIfPresent("geodata_source", GeodataSourceReader)


    // Both id lists arrive as JSON array text inside a string. parseIdList removes duplicates, and
    // the result is copied into a mutable list.
    property.mobileMonitoringUnitIds = jo.mapIfPresent("m_monu") { gson.parseIdList(it).toMutableList() }
    property.hostingMonitoringUnitIds = jo.mapIfPresent("monu") { gson.parseIdList(it).toMutableList() }
    // Only the "add" list of each update object is kept.
    property.hostingMonitoringUnitsCreatedIds = jo.mapIfPresent("mon_units_update") { gson.parseAddIds(it) }
    property.mobileMonitoringUnitsCreatedIds = jo.mapIfPresent("mon_units_update_m") { gson.parseAddIds(it) }
    // The group maps have key 0 removed, or become {0: [0]} when nothing usable is left.
    property.mobileMonitoringGroupIds = jo.mapIfPresent("m_mongr") { gson.parseGroupMap(it) }
    property.hostingMonitoringGroupIds = jo.mapIfPresent("mongr") { gson.parseGroupMap(it) }
    property.email = jo.mapIfPresent("email", EmailReader)
    property.addressFormat = jo.mapIfPresent("us_addr_fmt", AddressFormatReader)
    property.mapZonesOld = jo.mapIfPresent("zlst", MapZonesOldReader)
    property.mapZones = jo.mapIfPresent("znsvlist", MapZonesReader)
    property.znsn = jo.mapIfPresent("znsn", ZnsnReader)
    property.zlg = jo.mapIfPresent("zlg", ZlgReader)
    // videoTimeline stays null when the timeline text cannot be fully decoded.
    property.videoTimeline = jo.mapIfPresent("video_timeline") { gson.parseVideoTimeline(it) }
    return property
}

fun parseNotifications(ja: JsonArray): Property {

    val property = Property()
    val notifications: MutableList<UserNotificationModel> = mutableListOf()

    // Index 0 holds the message id and index 1 the event. Both notification shapes below carry
    // this id.
    val messageId = ja[0]?.asInt
    val event = ja[1]

    // Only an event object with an "id" becomes a real notification. Its "d" field is JSON text
    // whose "body" gives the contents, "h" is the sender and "t" the time.
    if (event != null && event.isJsonObject && event.asJsonObject.has("id")) {
        val json = event.asJsonObject["d"].asString
        val from = event.asJsonObject["h"].asString
        val time = event.asJsonObject["t"].asLong

        val id = event.asJsonObject["id"].asInt
        val jsonObject = JsonParser().parse(json).asJsonObject
        // A missing body becomes a single space, not an empty string.
        val mBody = if (jsonObject.has("body")) jsonObject["body"].asString else " "
        notifications.add(UserNotificationModel(messageId, time, MessageContents(mBody), from, "", false))
    }

    // A JSON null event yields a placeholder with time 0 and no contents. It cannot coincide with
    // the branch above, because a JsonObject is never JsonNull.
    if (ja[1].isJsonNull || ja[1] == null) {
        notifications.add(UserNotificationModel(messageId, 0L, null, "", "", false))
    }
    property.userNotifications = notifications

    return property
}

/**
 * Decodes a string holding a JSON array of longs, e.g. "[3,5,3]" gives [3, 5]. Any exception gives
 * [0]. Duplicates are removed on both paths.
 */
private fun Gson.parseIdList(e: JsonElement): List<Long> {
    return (try {
        fromJson<List<Long>>(e.asString, object : TypeToken<List<Long>>() {}.type)
    } catch (ex: Exception) {
        listOf(0L)
    }).distinct()
}


/**
 * Decodes a string holding a JSON object from group id to id list and drops key 0. For example,
 * {"0":[1],"7":[2,3]} gives {7: [2, 3]}, while {"0":[1]} has nothing left and gives {0: [0]}. Any
 * decoding exception also gives {0: [0]}.
 */
private fun Gson.parseGroupMap(e: JsonElement): Map<Long, List<Long>> {

    return try {

        val groupMap = fromJson<Map<Long, List<Long>>>(e.asString, object : TypeToken<Map<Long, List<Long>>>() {}.type)
        val filteredMap = mutableMapOf<Long, List<Long>>()

        for ((key, value) in groupMap) {
            if (key != 0L) {
                filteredMap[key] = value
            }
        }
        if (filteredMap.isEmpty()) {
            mapOf(0L to listOf(0L))
        } else {
            filteredMap
        }
    } catch (ex: Exception) {
        mapOf(0L to listOf(0L))
    }
}

/**
 * Decodes a string holding a JSON object of id lists and returns only its "add" list, e.g.
 * {"add":[4,9]} gives [4, 9]. A missing "add" or any exception gives an empty list.
 */
private fun Gson.parseAddIds(e: JsonElement): List<Long> {
    try {
        return fromJson<Map<String, List<Long>>>(e.asString, object : TypeToken<Map<String, List<Long>>>() {}.type)["add"] ?: emptyList()
    } catch (ex: Exception) {
        return emptyList()
    }
}

/**
 * Any exception from reading the element as an Int or from MonitoringMode.fromInt gives NOT_SET.
 */
internal fun parseMonitoringMode(element: JsonElement): MonitoringMode {
    return try {
        MonitoringMode.fromInt(element.asInt)
    } catch (ex: Exception) {
        MonitoringMode.NOT_SET
    }
}

/**
 * Decodes timeline JSON text held in a string. Only the first channel in "cha_ns" is used, and its
 * timelines are looked up by that number as a string key, so cha_ns [2] reads timelines["2"]. A
 * missing field, an empty channel array (first() throws) or a malformed entry makes the whole
 * result null.
 */
private fun Gson.parseVideoTimeline(jsonElement: JsonElement): VideoTimelineModel? {
    return try {
        val json = JsonParser().parse(jsonElement.asString).asJsonObject
        val updateTime = json["update_time"].asLong
        val startTime = json["start_time"].asLong
        val endTime = json["end_time"].asLong

        val channels = json["cha_ns"].asJsonArray
        val channelId = channels.first().asInt
        var timelineArray = json["timelines"].asJsonObject["$channelId"].toString()

        val timelinesList: List<Timeline> = fromJson<List<Timeline>>(timelineArray, object : TypeToken<List<Timeline>>() {}.type)

        VideoTimelineModel(
                update_time = updateTime,
                start_time = startTime,
                end_time = endTime,
                timelines = timelinesList
        )
    } catch (ex: Exception) {
        null
    }
}
