/*
 * Builds partial item updates from remote item events into one UnitData per item id, and records
 * the ids of deleted items. handleEvent sets the current item id and decodes an update event's
 * data object into a key map. It then sends each known key to a helper. Each helper looks up the
 * unit with the current id in units and either writes or merges the field there, or appends a new
 * UnitData seeded with it. Profile fields and sensors are merged by their ids, and properties
 * field by field. Neither public list is cleared here, so results build up across calls.
 */
package app.remote.parse

import app.json.parseParameters
import app.json.parseProperty
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.jalberix.bravaro.data.model.ProfileFieldData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.ItemData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitPropertyData
import com.jalberix.bravaro.remote.commands.Command
import com.jalberix.bravaro.remote.model.ItemEvent
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.ProfileField
import com.jalberix.bravaro.remote.model.Sensor
import app.mapping.toCommandData
import app.remote.parse.BravaroMappers.toPositionData
import app.remote.parse.BravaroMappers.toProfileFieldData
import app.remote.parse.BravaroMappers.toSensorData
import app.remote.parse.BravaroMappers.toUnitPropertyData
import java.lang.reflect.Type

class ItemUpdateCollector(private val gson: Gson) {

    /**
     * Item id of the event being handled. handleEvent sets it before any helper runs, and every
     * update helper reads it to choose the target unit.
     */
    private var id = 0L

    /**
     * Holds at most one entry per item id, because the helpers update an existing entry before
     * they add a new one.
     */
    val units = mutableListOf<UnitData>()
    /**
     * Filled from "d" events in arrival order with no duplicate check, so an id deleted twice
     * appears twice.
     */
    val removedIds = mutableListOf<Long>()

    private fun updateItemField(field: ItemData.Field, value: Any?) {
        // Null values are dropped. A position that fails to parse (getPosition returns null)
        // therefore leaves any earlier position for the unit unchanged.
        if (value == null) return

        // Writes into the unit that already has this id, or creates a new UnitData that starts
        // with just this field.
        id.let { unitId ->
            units.find { unit -> unit.id == unitId }
                ?.put(field, value)
                ?: units.add(UnitData(unitId, field, value))
        }
    }

    /**
     * Merges by field id: old fields whose id is missing from the update are kept, then every
     * incoming field is appended. Example: old ids [1, 2] with new ids [2, 3] give [1, 2(new), 3].
     */
    private fun updateProfileFields(profileFields: List<ProfileFieldData>) {
        id.let { unitId ->
            units.find { unit -> unit.id == unitId }
                ?.run {
                    val outProfileFields = mutableListOf<ProfileFieldData>()
                    val oldProfileFields = get(ItemData.Field.PROFILE_FIELDS) as? List<ProfileFieldData>

                    if (oldProfileFields == null) {
                        // The first profile-field update for a unit is stored as given, with
                        // nothing to merge.
                        put(ItemData.Field.PROFILE_FIELDS, profileFields)
                    } else {
                        // Merge new and old values
                        oldProfileFields.forEach { oldField ->
                            if (profileFields.none { it.id == oldField.id }) {
                                outProfileFields.add(oldField)
                            }
                        }
                        outProfileFields.addAll(profileFields)

                        put(ItemData.Field.PROFILE_FIELDS, outProfileFields)
                    }
                }
                ?: units.add(UnitData(unitId, ItemData.Field.PROFILE_FIELDS, profileFields))
        }
    }

    /**
     * A stored property is updated in place by mergeFields; if none is stored yet, the incoming
     * property is stored as it is.
     */
    private fun updateProperty(property: UnitPropertyData) {
        id.let { unitId ->
            units.find { unit -> unit.id == unitId }
                ?.run {
                    val oldProperty = get(ItemData.Field.PROPERTY) as? UnitPropertyData
                    val outProperty = oldProperty?.let { mergeFields(it, property) } ?: property

                    put(ItemData.Field.PROPERTY, outProperty)
                }
                ?: units.add(UnitData(unitId, ItemData.Field.PROPERTY, property))
        }
    }

    /**
     * Same merge as profile fields but keyed by sensorId. Example: old sensors [10, 11] with new
     * [11] give [10, 11(new)].
     */
    private fun updateSensors(sensors: List<SensorData>) {
        id.let { unitId ->
            units.find { unit -> unit.id == unitId }
                ?.run {
                    val outSensors = mutableListOf<SensorData>()
                    val oldSensors = get(ItemData.Field.SENSORS) as? List<SensorData>

                    if (oldSensors == null) {
                        put(ItemData.Field.SENSORS, sensors)
                    } else {
                        // Merge new and old values
                        oldSensors.forEach { oldSensor ->
                            if (sensors.none { it.sensorId == oldSensor.sensorId }) {
                                outSensors.add(oldSensor)
                            }
                        }
                        outSensors.addAll(sensors)

                        put(ItemData.Field.SENSORS, outSensors)
                    }
                }
                ?: units.add(UnitData(unitId, ItemData.Field.SENSORS, sensors))
        }
    }

    /**
     * Copies each non-null field of the update into the stored property and returns that same
     * object, so fields missing from the update keep their old values. The !! relies on
     * notNullFields yielding only non-null values.
     */
    private fun mergeFields(oldProperty: UnitPropertyData, newProperty: UnitPropertyData): UnitPropertyData =
        oldProperty.apply {
            newProperty.notNullFields.forEach {
                put(it.key, it.value!!)
            }
        }

    /**
     * Commands whose name starts with "__app__" are filtered out before mapping, so they never
     * reach ItemData.Field.COMMANDS.
     */
    private fun getCommands(unitElement: JsonElement) =
        (gson.fromJson(unitElement, CommandListTypeToken().type) as List<Command>)
            .filter { !it.name.startsWith("__app__") }
            .map { it.toCommandData() }

    // If no time field in gps data, get it from msg
    private fun getPosition(unitElement: JsonElement, messageTime: Long?, messageFlag: Long?) =
        try {
            // Any parse failure becomes null, so a malformed position is skipped rather than
            // thrown out of handleEvent.
            gson.fromJson<Position?>(unitElement, Position::class.java)
        } catch (e: Exception) {
            null
        }?.apply {
            if (time == null && messageTime != null) time = messageTime
            // The message flag fills a missing position flag the same way the message time fills a
            // missing time.
            if (flag == null && messageFlag != null) flag = messageFlag
        }?.toPositionData()

    /**
     * Expects a pair [fieldId, fieldObject]. An object becomes a parsed field. A JSON null becomes
     * an empty placeholder with that id, which replaces the old field with the same id during the
     * merge. Example: [5, null] gives createEmpty(unitId, 5).
     */
    private fun parseProfileFields(profileFieldsJson: JsonArray, unitId: Long): List<ProfileFieldData> {
        val profileFields = mutableListOf<ProfileFieldData>()

        val id = profileFieldsJson[0]?.asInt
        if(profileFieldsJson[1]?.isJsonObject == true) {
            profileFields.add(gson.fromJson(profileFieldsJson[1].asJsonObject, ProfileField::class.java)
                .toProfileFieldData(unitId))
        }
        // Only a JSON null second element creates the placeholder, so any other non-object value
        // gives an empty list.
        if(profileFieldsJson[1].isJsonNull || profileFieldsJson[1] == null) {
            id?.let { profileFields.add(ProfileFieldData.createEmpty(unitId, it.toInt())) }
        }
        return profileFields
    }

    /**
     * Same pair format as profile fields, [sensorId, sensorObject]; a null object gives an empty
     * sensor whose id is widened to Long.
     */
    private fun parseSensors(sensorsJson: JsonArray, unitId: Long): List<SensorData> {
        val sensors = mutableListOf<SensorData>()

        val id = sensorsJson[0]?.asInt
        if(sensorsJson[1]?.isJsonObject == true) {
            sensors.add(gson.fromJson(sensorsJson[1].asJsonObject, Sensor::class.java)
                .toSensorData(unitId))
        }
        if(sensorsJson[1].isJsonNull || sensorsJson[1] == null) {
            id?.let { sensors.add(SensorData.createEmpty(unitId, it.toLong())) }
        }
        return sensors
    }

    /**
     * Turns the property text back into a JsonObject for the shared app.json parser, then maps the
     * result to unit property data.
     */
    private fun parseProperty(property: String) =
        parseProperty(gson, JsonParser().parse(property).asJsonObject).toUnitPropertyData()

    /**
     * "u" and "m" events carry a data object of short keys that update the unit; "d" marks the
     * item as removed; all other types are ignored. For "u" and "m" the !! throws when data is
     * null.
     */
    fun handleEvent(event: ItemEvent, hostUrl: String) {
        // Must be set before the map is walked, because every helper reads id to find its unit.
        id = event.itemId

        var type: Type?
        when (event.type) {
            "u", "m" -> {
                type = ItemEventMapTypeToken().type
                val unitJson = event.data!!.asJsonObject
                // Decoding to a map lets each top-level key be handled on its own; keys not
                // matched below are ignored.
                val unitMap = gson.fromJson<Map<String, JsonElement>>(unitJson, type)

                // Message time and flag are used as defaults for the position
                val msgTime = if (unitJson.has("t") && unitJson.get("t").isJsonPrimitive) unitJson.get("t").asLong else null
                val msgFlag = if (unitJson.has("f") && unitJson.get("f").isJsonPrimitive) unitJson.get("f").asLong else null

                // "t" and "f" are stored as fields and also serve as position defaults. "nm" has
                // its &lt; and &gt; entities turned back into angle brackets. "uri" is appended to
                // hostUrl with no separator added. "prms" is parsed with a new Gson instance, not
                // the injected one.
                unitMap.forEach {
                    val value = it.value
                    when (it.key) {
                        "nm" -> updateItemField(
                            ItemData.Field.NAME,
                            value.asString.replace("&lt;", "<").replace("&gt;", ">")
                        )
                        "pos" -> updateItemField(
                            ItemData.Field.POSITION,
                            getPosition(value, msgTime, msgFlag)
                        )
                        "mu" -> updateItemField(
                            ItemData.Field.MEASURE_SYSTEM,
                            value.asInt
                        )
                        "cnm" -> updateItemField(
                            ItemData.Field.MILEAGE_COUNTER,
                            value.asLong
                        )
                        "cneh" -> updateItemField(
                            ItemData.Field.ENGINE_HOURS_COUNTER,
                            value.asLong
                        )
                        "cnkb" -> updateItemField(
                            ItemData.Field.GPRS_COUNTER,
                            value.asLong
                        )
                        "t" -> updateItemField(
                            ItemData.Field.MESSAGE_TIME,
                            value.asLong
                        )
                        "ugi" -> updateItemField(
                            ItemData.Field.CHANGE_ICON_COUNTER,
                            value.asInt
                        )
                        "cmds" -> updateItemField(
                            ItemData.Field.COMMANDS,
                            getCommands(value)
                        )
                        "uri" -> updateItemField(
                            ItemData.Field.ICON_URL,
                            hostUrl + value.asString
                        )
                        "hw" -> updateItemField(
                            ItemData.Field.HARDWARE,
                            value.asLong
                        )
                        "ph" -> updateItemField(
                            ItemData.Field.FIRST_PHONE,
                            value.asString
                        )
                        "ph2" -> updateItemField(
                            ItemData.Field.SECOND_PHONE,
                            value.asString
                        )
                        "uid" -> updateItemField(
                            ItemData.Field.UID,
                            value.asString
                        )
                        "f" -> updateItemField(
                            ItemData.Field.MESSAGE_FLAG,
                            value.asLong
                        )
                        "prms" -> updateItemField(
                            ItemData.Field.PARAMETERS,
                            parseParameters(Gson(), value.asJsonObject)
                        )
                        "prpu" -> updateProperty(
                            parseProperty(value.asJsonObject.toString())
                        )
                        "uacl" -> updateItemField(
                            ItemData.Field.USER_ACCESS_LEVEL,
                            value.asInt
                        )
                        "pfldsu" -> updateProfileFields(
                            parseProfileFields(value.asJsonArray, id)
                        )
                        "sensu" -> updateSensors(
                            parseSensors(value.asJsonArray, id)
                        )
                        "netconn" -> updateItemField(
                            ItemData.Field.UNIT_CONNECTION_STATUS,
                            value.asInt
                        )
                    }
                }
            }
            "d" -> removedIds.add(event.itemId)
        }
    }
}
