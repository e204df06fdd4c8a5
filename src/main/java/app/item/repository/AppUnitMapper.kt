/*
 * Turns the server's data classes into domain entities. toAppUnit builds a unit from its own data
 * plus values taken from the session. It hands nested positions, sensors, profile fields,
 * parameters and the video timeline to the small mappers below, and nested lists that are null
 * stay null instead of becoming empty. A sensor's display settings are looked up by key in its
 * JSON configuration through ConfigParser.find, then read by asFlag and toIntervalDescriptions.
 */
package app.item.repository

import app.json.ConfigParser
import com.google.gson.JsonElement
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileFieldData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.VideoTimelineModel
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.repository.reports.ItemTypeData
import com.jalberix.bravaro.data.repository.reports.ReportTemplateData
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Driver
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.ProfileField
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain

/**
 * Maps a unit as the server sent it to the domain unit. [sid] is appended to the icon URL (the image views
 * split it off again at "?sid="); [userMeasureSystem], [reportTemplates] and [showDirection] are the
 * session's user measure system, report templates and "show direction" setting; [drivers] are the
 * drivers bound to this unit.
 */
fun UnitData.toAppUnit(
    sid: String,
    userMeasureSystem: Int,
    serverTime: ServerTime,
    reportTemplates: List<ReportTemplateData>,
    showDirection: Boolean,
    drivers: List<Driver>? = null
): AppUnit = AppUnit(
    id = id,
    uid = uid,
    name = name.orEmpty(),
    hardware = hardware,
    firstPhoneNumber = firstPhoneNumber,
    secondPhoneNumber = secondPhoneNumber,
    iconUrl = iconUrl?.let { "$it?sid=$sid" },
    changeIconCounter = changeIconCounter,
    userAccessLevel = userAccessLevel,
    measureSystem = measureSystem,
    userMeasureSystem = userMeasureSystem,
    position = position?.toPosition(),
    mileageCounter = mileageCounter,
    engineHoursCounter = engineHoursCounter,
    gprsCounter = gprsCounter,
    sensor = sensors?.toSensors()?.toMutableList(),
    profileFields = profileFields?.map { it.toProfileField() }?.toMutableList(),
    parameters = parameters?.map { it.toParameter() }?.toMutableList(),
    customFields = customFields,
    adminFields = adminFields,
    isIconRotate = property?.imageRotation,
    showDirection = showDirection,
    hasCommands = !commands.isNullOrEmpty(),
    hasReportTemplates = reportTemplates.any { it.itemType == ItemTypeData.UNITS },
    serverTime = serverTime,
    connectionStatus = unitConnectionStatus,
    lastUpdate = messageTime,
    videoTimeline = property?.videoTimeline?.toVideoTimeline(),
    attachedDrivers = drivers?.toMutableList()
)

/**
 * Keeps the list's order and count: one Sensor for each SensorData.
 */
fun List<SensorData>.toSensors(): List<Sensor> = map { it.toSensor() }

/** Maps a sensor, reading its display settings from its configuration JSON ([SensorData.configuration]). */
fun SensorData.toSensor(): Sensor {
    val config = configuration
    // A null configuration makes every lookup null, so appearInPopup, position and calcFuel end up
    // null, areTextParams false and intervalDescriptions empty.
    fun find(key: String) = config?.let { ConfigParser.find(it, key) }

    // Keys that are missing leave the nullable fields null, while the flag and the list get
    // defaults. A "pos" or "calc_fuel" that is present but not a number makes Gson's asInt throw,
    // and the whole sensor mapping fails.
    return Sensor(
        unitId = unitId,
        sensorId = sensorId,
        name = name,
        type = type,
        description = description,
        metrics = metrics,
        sensorFlags = sensorFlags,
        parameter = parameter,
        appearInPopup = find("appear_in_popup")?.asFlag(),
        position = find("pos")?.asInt,
        value = value,
        calcFuel = find("calc_fuel")?.asInt,
        areTextParams = find("text_params")?.asFlag() ?: false,
        intervalDescriptions = find("ci")?.toIntervalDescriptions() ?: emptyList(),
        creationTime = creationTime
    )
}

// Flags come as JSON booleans or as 0/1
private fun JsonElement.asFlag(): Boolean =
    if (isJsonPrimitive && asJsonPrimitive.isBoolean) asBoolean else asInt != 0

// "ci" maps a sensor value to its text ("t") and colour ("c")
private fun JsonElement.toIntervalDescriptions(): List<Sensor.IntervalDescription> {
    // A "ci" that is not an object, such as an array, gives an empty list.
    if (!isJsonObject) return emptyList()
    // Each key is kept as the value string, in the object's entry order; for example
    // {"0":{"t":"Off","c":3}} gives IntervalDescription("0", 3, "Off").
    return asJsonObject.entrySet().map { (value, description) ->
        val obj = description.takeIf { it.isJsonObject }?.asJsonObject
        // JSON nulls are filtered out first because Gson's asInt and asString on JsonNull throw;
        // they map to null instead.
        Sensor.IntervalDescription(
            value,
            obj?.get("c")?.takeIf { !it.isJsonNull }?.asInt,
            obj?.get("t")?.takeIf { !it.isJsonNull }?.asString
        )
    }
}

/**
 * The arguments are positional, so their order must follow Position's constructor.
 */
fun PositionData.toPosition() =
    Position(latitude, longitude, altitude, speed, course, satellitesCount, time, flag)

/**
 * Copies id, name and value one to one.
 */
private fun ProfileFieldData.toProfileField() = ProfileField(id, name, value)

/**
 * Copies name, value and time, again positionally.
 */
fun ParameterData.toParameter() = Parameter(name, value, time)

/**
 * The model's update, start and end times pass through unchanged, and each timeline segment
 * becomes one TimelineSegmentDomain with the same start and end.
 */
private fun VideoTimelineModel.toVideoTimeline() = VideoTimelineDomain(
    update_time,
    start_time,
    end_time,
    timelines.map { TimelineSegmentDomain(it.start_time, it.end_time) }
)
