/*
 * Converts between a control's params JSON and `GeoFenceControlParameters`. `toParamsJson` merges
 * the current selection into the existing JSON, and `parseParams` reads it back.
 */
package app.geofence2

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/*
 * Сериализация / десериализация параметров геозоновых контролей
 * (type 0 = INSIDE, type 1 = OUT).
 */

object GeoFenceParamsCodec {

/** Fill blob missing keys, write selected geofences, set type/lo. */
fun toParamsJson(
    controlParametersJson: String?,
    triggerInsideGeoFences: Boolean,
    selectedGeoFences: List<GeoFenceControlParameters.GeoFence>
): String {
    // Null, empty or literal "null" input starts a fresh object; any other text must parse to a
    // JSON object.
    val obj = if (controlParametersJson.isNullOrEmpty() || controlParametersJson == "null") JsonObject()
              else JsonParser.parseString(controlParametersJson).asJsonObject
    // Defaults are added only when a key is absent, so values already in the JSON survive.
    if (!obj.has("sensor_type")) obj.addProperty("sensor_type", "")
    if (!obj.has("sensor_name_mask")) obj.addProperty("sensor_name_mask", "")
    if (!obj.has("lower_bound")) obj.addProperty("lower_bound", 0)
    if (!obj.has("upper_bound")) obj.addProperty("upper_bound", 0)
    if (!obj.has("merge")) obj.addProperty("merge", 0)
    // `geozone_ids` is always rebuilt from the current selection.
    if (obj.has("geozone_ids")) obj.remove("geozone_ids")

    var geofencesString = ""
    selectedGeoFences.forEach {
        // A group with resourceId 5 and id 7 gives "gr5_7,", and a plain geofence 5/8 gives
        // "5_8,", so together they make "gr5_7,5_8".
        val addIn = if (it.isGeoFenceGroup) "gr${it.resourceId}_${it.id}," else "${it.resourceId}_${it.id},"
        geofencesString += addIn
    }
    // An empty selection writes "".
    if (geofencesString.isNotEmpty()) geofencesString = geofencesString.removeSuffix(",")
    obj.addProperty("geozone_ids", geofencesString)

    if (obj.has("type")) obj.remove("type")
    // Type 0 means inside and 1 means outside; this is overwritten on every call.
    obj.addProperty("type", if (triggerInsideGeoFences) 0 else 1)

    if (!obj.has("min_speed")) obj.addProperty("min_speed", 0)
    if (!obj.has("max_speed")) obj.addProperty("max_speed", 0)

    // Set only when missing, so later trigger changes keep the earlier value.
    if (!obj.has("lo")) obj.addProperty("lo", if (triggerInsideGeoFences) "OR" else "AND")

    return obj.toString()
}

/** Parse existing params JSON into geofence control parameters. */
fun parseParams(controlParametersJson: String?): GeoFenceControlParameters? {
    if (controlParametersJson.isNullOrEmpty() || controlParametersJson == "null") return null
    val obj = JsonParser.parseString(controlParametersJson).asJsonObject
    val fences = mutableListOf<GeoFenceControlParameters.GeoFence>()
    if (obj.has("geozone_ids")) {
        val geofencesString = obj.get("geozone_ids").asString
        for (fence in geofencesString.split(",")) {
            try {
                // The group marker is found and stripped by substring. An unparsable part makes
                // `toLong` throw, and that entry is skipped.
                val isGroup = fence.contains("gr")
                val cleanFence = fence.replace("gr", "")
                val geoResId = cleanFence.split("_").getOrNull(0)?.toLong()
                // Text after ":" is ignored, so "3_9:1" gives resource 3 and id 9.
                val geoId = cleanFence.split("_").getOrNull(1)?.split(":")?.getOrNull(0)?.toLong()
                if (geoResId != null && geoId != null) {
                    fences.add(GeoFenceControlParameters.GeoFence(geoResId, geoId, isGroup))
                }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }
    // A missing type means inside, and any nonzero type means outside.
    val triggerInside = !obj.has("type") || obj.get("type").asInt == 0
    return GeoFenceControlParameters(triggerInside, fences)
}
}
