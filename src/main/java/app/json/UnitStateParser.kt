/*
 * Builds a UnitState from a JSON array whose objects each carry one section: trips, ignition, lls
 * or sensors. The trip is deserialized with Gson. The ignition and lls sections each yield a
 * derived value and also a list of events, while sensors yields only events. When a section
 * appears more than once, a later trip, ignition or lls replaces the earlier one, but events keep
 * accumulating across all sections. The -348201.3876 marker is treated as an unknown reading
 * throughout.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.remote.model.Trip
import com.jalberix.bravaro.remote.model.UnitEvent
import com.jalberix.bravaro.remote.model.UnitState

/**
 * Entries are ordered by their keys as numbers, so every key must parse as a Long or toLong
 * throws.
 */
private fun parseIgnition(m: JsonObject): Boolean? {
    val entries: List<Map.Entry<String, JsonElement>> =
        m
            .entrySet()
            .sortedWith(kotlin.Comparator { p0, p1 -> p0.key.toLong().compareTo(p1.key.toLong()) })

    // Only the first entry carrying a value decides the ignition state
    for ((_, v) in entries) {
        if (v.isJsonObject && v.asJsonObject.has("value")) {
            val value = v.asJsonObject["value"].asDouble
            if (value != -348201.3876) {
                // Returns true for any nonzero value; for example, sorted entries "2"={"value":1}
                // then "5"={"value":0} give true. The marker value gives null.
                return v.asJsonObject["value"].asDouble != 0.0
            }
            return null
        }
    }

    return null
}

/**
 * Keeps only numerically keyed entries whose "value" is present and is not the unknown marker, and
 * maps each key to a Double.
 */
private fun parseLls(m: JsonObject): Map<Long, Double> {
    val entries: List<Map.Entry<String, JsonElement>> =
        m
            .entrySet()
            .sortedWith(kotlin.Comparator { p0, p1 -> p0.key.toLong().compareTo(p1.key.toLong()) })

    // mutableMapOf keeps insertion order, so the result iterates in ascending key order because
    // the entries were sorted above.
    val result: MutableMap<Long, Double> = mutableMapOf()

    for ((k, v) in entries) {
        if (
                v.isJsonObject &&
                v.asJsonObject.has("value") &&
                v.asJsonObject["value"].asDouble != -348201.3876
        ) {
            if (v.isJsonObject && v.asJsonObject.has("raw_value")) {
                // raw_value takes precedence over value when both exist; for example,
                // "3"={"value":12.5,"raw_value":480} stores 3=480.0.
                result[k.toLong()] = v.asJsonObject["raw_value"].asDouble
            } else {
                result[k.toLong()] = v.asJsonObject["value"].asDouble
            }
        }
    }

    return result
}

/**
 * Produces one UnitEvent per entry, keyed by the entry name, with a text chosen in this order:
 * text_value, then the formatted value, then "Unknown".
 */
private fun parseEvents(m: JsonObject): List<UnitEvent> {
    val result: MutableList<UnitEvent> = mutableListOf()

    for ((key, value) in m.entrySet()) {
        // Each entry is wrapped on its own, so a failing entry is printed and skipped while the
        // remaining entries still produce events.
        try {
           var value2: String? = if (
                    value.isJsonObject && value.asJsonObject.has("value") &&
                    value.asJsonObject.get("value").isJsonPrimitive
            ) {
               value.asJsonObject["value"].asString
           } else null

           val value2Txt: String? = if (
                   value.isJsonObject && value.asJsonObject.has("text_value") &&
                   value.asJsonObject.get("text_value").isJsonPrimitive
           ) {
               value.asJsonObject["text_value"].asString
           } else null

           var value3: String? = if (value.isJsonObject && value.asJsonObject.has("format") &&
                    value.asJsonObject["format"].isJsonObject &&
                   value.asJsonObject["format"].asJsonObject.has("value") &&
                   value.asJsonObject["format"].asJsonObject["value"].isJsonPrimitive
            ) {
               var event = value.asJsonObject["format"].asJsonObject["value"].asString

               if (value.asJsonObject["format"].asJsonObject.has("custom_value") &&
                   value.asJsonObject["format"].asJsonObject["custom_value"].isJsonPrimitive) {
                   if(value.asJsonObject["format"].asJsonObject["custom_value"].asString.isNotEmpty()) {
                       // A non-empty custom_value wraps the formatted value; for example, custom
                       // "Open" and value "1" give "Open (1)".
                       event =
                           "" + value.asJsonObject["format"].asJsonObject["custom_value"].asString + " (" + event + ")"
                   }
               }

               event
           } else null

            when {
                value2Txt != null -> {
                    result.add(
                        UnitEvent(
                            null,
                            null,
                            null,
                            null,
                            key,
                            value2Txt,
                            null
                        )
                    )
                }
                value3 != null -> {
                    // A missing or non-numeric "value" throws here, and the catch below drops this
                    // entry.
                    val v2Value = value2!!.toDouble()

                    // -348201.3876 marks a value that is reported as unknown
                    val equal = v2Value == -348201.3876

                    when (equal) {
                        false -> {
                            result.add(
                                UnitEvent(
                                    null,
                                    null,
                                    null,
                                    null,
                                    key,
                                    value3,
                                    null
                                )
                            )
                        }
                        true -> {
                            result.add(
                                UnitEvent(
                                    null,
                                    null,
                                    null,
                                    null,
                                    key,
                                    "Unknown",
                                    null
                                )
                            )
                        }
                    }
                }
                else -> {
                    // Entries with neither text_value nor a usable format are still reported, with
                    // the text "Unknown".
                    result.add(
                        UnitEvent(
                            null,
                            null,
                            null,
                            null,
                            key,
                            "Unknown",
                            null
                        )
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    return result
}

/**
 * An anonymous TypeToken supplies the Trip type to Gson.
 */
private fun parseTrip(gson: Gson, m: JsonObject): Trip {
    return gson.fromJson(m, object : TypeToken<Trip>() {}.type)
}

fun parseState(gson: Gson, ja: JsonArray): UnitState {

    var trip: Trip? = null
    var ignition: Boolean? = null
    var lls: Map<Long, Double> = mapOf()
    val events: MutableList<UnitEvent> = mutableListOf()

    // Non-object elements are ignored. Only the first matching key in the chain below is handled,
    // so an object holding both "trips" and "ignition" contributes only its trip.
    for (j in ja) {
        if (j.isJsonObject) {
            val m = j.asJsonObject
            if (m.has("trips") && m["trips"].isJsonObject) {
                trip = parseTrip(gson, m["trips"].asJsonObject)
            } else if (m.has("ignition") && m["ignition"].isJsonObject) {
                ignition = parseIgnition(m["ignition"].asJsonObject)
                events.addAll(parseEvents(m["ignition"].asJsonObject))
            } else if (m.has("lls") && m["lls"].isJsonObject) {
                lls = parseLls(m["lls"].asJsonObject)
                events.addAll(parseEvents(m["lls"].asJsonObject))
            } else if (m.has("sensors") && m["sensors"].isJsonObject) {
                events.addAll(parseEvents(m["sensors"].asJsonObject))
            }
        }
    }

    // sensors receives every event collected from the ignition, lls and sensors sections, in the
    // order they were read.
    return UnitState().apply {
        this.trip = trip
        this.ignition = ignition
        this.lls = lls
        this.sensors = events
    }
}
