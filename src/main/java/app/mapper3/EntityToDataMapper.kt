/*
 * Converts locally stored entities (units, positions, sensors, parameters, profile fields, groups,
 * unit states and commands) into data-model objects through extension functions that copy fields
 * one to one. Unit conversion funnels through buildUnitData, which takes the already converted
 * child objects. toUnitData and groupUnitsByGroup convert the child entities first, then hand them
 * to buildUnitData. The functions keep no shared state and need no call order.
 */
@file:JvmName("EntityToDataMapper")

package app.mapper3

import com.jalberix.bravaro.data.model.CommandData
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileFieldData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.data.model.item.Trailer
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.composite.FullUnitWithGroup
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity
import com.jalberix.bravaro.local.unitstate.UnitStateEntity

/**
 * Each optional collection is converted only when it is non-null, so a null argument reaches
 * UnitData as null rather than as an empty list. messages, messageAlarms and trailers are passed
 * through unconverted.
 */
fun UnitWithPosition.toUnitData(
    sensors: List<SensorEntity>? = null,
    profile: List<ProfileFieldEntity>? = null,
    messages: Map<Long, Pair<String, String>>? = null,
    messageAlarms: Map<Long, Pair<String, String>>? = null,
    parameters: List<ParameterEntity>? = null,
    trailers: List<Trailer>? = null
): UnitData {
    return unit.buildUnitData(
        position = position?.toPositionData(),
        sensors = sensors?.toSensorDataList(),
        profile = profile?.toProfileFieldDataList(),
        messages = messages,
        messageAlarms = messageAlarms,
        parameters = parameters?.toParameterDataList(),
        trailers = trailers
    )
}

fun GroupEntity.toGroupData(): GroupData {
    return GroupData(
        id = id,
        name = name,
        iconUrl = iconUrl,
        unitIds = unitIds
    )
}

// Units without a group are skipped; groups without units still get an empty list
fun groupUnitsByGroup(list: List<FullUnitWithGroup>): Map<GroupData, List<UnitData>> {
    // Rows are merged by GroupData equals and hashCode, so rows whose groups convert to equal
    // values share one list. The result's iteration order comes from HashMap, not from the input
    // order.
    val map = HashMap<GroupData, MutableList<UnitData>>()
    list.forEach {
        val position = it.position?.toPositionData()
        // Units here carry only their position; sensors, profile fields, parameters and other
        // extras stay null.
        val unit = it.unit?.buildUnitData(position = position)
        val group = it.group?.toGroupData()
        if (group != null) {
            if (!map.containsKey(group)) {
                map[group] = mutableListOf()
            }
            // The not-null assertion holds because the key was inserted just above when missing.
            unit?.run { map[group]!!.add(this) }
        }
    }
    return map
}

/**
 * The list conversions for sensors, parameters, profile fields and commands keep the input order
 * and size.
 */
fun Collection<SensorEntity>.toSensorDataList(): List<SensorData> = map { it.toSensorData() }

/**
 * value is always null here, so no reading is carried over from the entity.
 */
fun SensorEntity.toSensorData(): SensorData {
    return SensorData(
        unitId = unitId,
        sensorId = sensorId,
        type = type,
        name = name,
        description = description,
        metrics = metrics,
        sensorFlags = sensorFlags,
        parameter = parameter,
        configuration = configuration,
        value = null,
        creationTime = creationTime
    )
}

fun Collection<ParameterEntity>.toParameterDataList(): List<ParameterData> = map { it.toParameterData() }

fun ParameterEntity.toParameterData() = ParameterData(
    name = name,
    value = value,
    time = time
)

fun Collection<ProfileFieldEntity>.toProfileFieldDataList(): List<ProfileFieldData> = map { it.toProfileFieldData() }

/**
 * The model id comes from fieldId narrowed with toInt, while unitId, name and value are copied as
 * they are.
 */
fun ProfileFieldEntity.toProfileFieldData() = ProfileFieldData(
    unitId = unitId,
    id = this.fieldId.toInt(),
    name = name,
    value = value
)

fun PositionEntity.toPositionData() = PositionData(
    latitude = latitude,
    longitude = longitude,
    altitude = altitude,
    speed = speed,
    course = course,
    satellitesCount = satellitesCount,
    time = time,
    flag = flag
)

/**
 * Called with no extras, so each UnitData holds only the unit fields and its converted position.
 */
fun Collection<UnitWithPosition>.toUnitDataList(): List<UnitData> = map { it.toUnitData() }

/**
 * The index from mapIndexed is unused. Keys are UnitState.id, which is the entity's unitId. With
 * duplicates the later entry wins: two entities with unitId 5 leave only the second in the map.
 */
fun Collection<UnitStateEntity>.toUnitStateMap(): Map<Long, UnitState> = mapIndexed { _, item ->
    item.toUnitState()
}.associate { it.id to it }

fun Collection<CommandEntity>.toCommandDataList() = map { it.toCommandData() }

fun CommandEntity.toCommandData() = CommandData(
    id = (this).id,
    name = (this).name,
    commandType = commandType,
    params = (this).params,
    accessLevel = (this).accessLevel,
    connectionType = (this).connectionType
)

/**
 * Scalar fields are copied from the entity and the child data comes from the arguments. messages
 * becomes customFields, messageAlarms becomes adminFields, trailers becomes trailer and profile
 * becomes profileFields.
 */
fun UnitEntity.buildUnitData(
    position: PositionData? = null,
    sensors: List<SensorData>? = null,
    profile: List<ProfileFieldData>? = null,
    messages: Map<Long, Pair<String, String>>? = null,
    messageAlarms: Map<Long, Pair<String, String>>? = null,
    parameters: List<ParameterData>? = null,
    trailers: List<Trailer>? = null
) = UnitData(
    id = this.id,
    uid = this.uid,
    name = this.name,
    hardware = this.hardware,
    firstPhoneNumber = this.firstPhoneNumber,
    secondPhoneNumber = this.secondPhoneNumber,
    iconUrl = this.iconUrl,
    changeIconCounter = this.changeIconCounter,
    userAccessLevel = this.userAccessLevel,
    measureSystem = this.measureSystem,
    position = position,
    property = this.property,
    mileageCounter = this.mileageCounter,
    engineHoursCounter = this.engineHoursCounter,
    gprsCounter = this.gprsCounter,
    sensors = sensors,
    profileFields = profile,
    trailer = trailers,
    customFields = messages,
    adminFields = messageAlarms,
    parameters = parameters,
    unitConnectionStatus = this.unitConnectionStatus
)

/**
 * The flattened from_ and to_ columns are regrouped into two Points. fuelLevel is taken from
 * fuelLevelWithMetrics, not from a plain fuel field. The map and list are copied into mutable
 * collections, and null stays null.
 */
fun UnitStateEntity.toUnitState() = UnitState(
    from = Point(x = this.from_x, y = this.from_y, timeMs = this.from_t),
    to = Point(x = this.to_x, y = this.to_y, timeMs = this.to_t),
    id = unitId,
    ignition = ignition,
    state = state,
    maxSpeed = maxSpeed,
    currSpeed = currSpeed,
    avgSpeed = avgSpeed,
    avgSpeedWithMetrics = avgSpeedWithMetrics,
    distance = distance,
    distanceWithMetrics = distanceWithMetrics,
    fuelLevel = fuelLevelWithMetrics?.toMutableMap(),
    odometer = odometer,
    course = course,
    altitude = altitude,
    sensorStates = sensorStates?.toMutableList()
)
