/*
 * Converts data-model objects into the entity types from the local packages, one field at a time,
 * with no shared state and no required call order. Each single-item mapper has a collection twin
 * that maps every element in order, so the output list is the same size as the input. Positions,
 * parameters and commands do not take their owning unit from themselves: the caller passes a
 * unitId. Sensors, profile fields and unit states copy their unit id from the source object.
 */
@file:JvmName("DataToEntityMapper")

package app.mapper3

import com.jalberix.bravaro.data.model.CommandData
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.data.model.PositionData
import com.jalberix.bravaro.data.model.ProfileFieldData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity
import com.jalberix.bravaro.local.unitstate.UnitStateEntity

/**
 * The unit entity is built first so its id can key the position. A unit without a position yields
 * a null position in the composite.
 */
fun UnitData.toUnitWithPosition(): UnitWithPosition {
    val unitEntity = toUnitEntity()
    return UnitWithPosition(unitEntity, position?.toPositionEntity(unitEntity.id))
}

fun UnitData.toUnitEntity() = UnitEntity(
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
    property = this.property,
    mileageCounter = this.mileageCounter,
    engineHoursCounter = this.engineHoursCounter,
    unitConnectionStatus = this.unitConnectionStatus,
    gprsCounter = this.gprsCounter
)

fun GroupData.toGroupEntity() = GroupEntity(
    id = this.id,
    name = this.name,
    iconUrl = this.iconUrl,
    unitIds = this.unitIds
)

fun Collection<GroupData>.toGroupEntityList(): List<GroupEntity> = map { it.toGroupEntity() }

/**
 * The owning unit id comes only from the caller, so passing a wrong id attaches the position to
 * another unit.
 */
fun PositionData.toPositionEntity(unitId: Long) = PositionEntity(
    unitId = unitId,
    latitude = this.latitude,
    longitude = this.longitude,
    altitude = this.altitude,
    speed = this.speed,
    course = this.course,
    satellitesCount = this.satellitesCount,
    time = this.time,
    flag = this.flag
)

fun Collection<ParameterData>.toParameterEntityList(unitId: Long) = map { it.toParameterEntity(unitId) }

fun ParameterData.toParameterEntity(unitId: Long) = ParameterEntity(
    unitId = unitId,
    name = this.name,
    value = this.value,
    time = this.time
)

fun Collection<SensorData>.toSensorEntityList() = map { it.toSensorEntity() }

fun SensorData.toSensorEntity() = SensorEntity(
    unitId = this.unitId,
    sensorId = this.sensorId,
    name = this.name,
    type = this.type,
    description = this.description,
    metrics = this.metrics,
    sensorFlags = this.sensorFlags,
    parameter = this.parameter,
    configuration = this.configuration,
    creationTime = this.creationTime
)

fun Collection<ProfileFieldData>.toProfileFieldEntityList() = map { it.toProfileFieldEntity() }

/**
 * The id is converted with toLong here and with toInt in the reverse mapper.
 */
fun ProfileFieldData.toProfileFieldEntity() = ProfileFieldEntity(
    unitId = this.unitId,
    fieldId = this.id.toLong(),
    name = this.name,
    value = this.value
)

/**
 * Returns null, not an empty list, when commands is null. Every command is tagged with this unit's
 * id.
 */
fun UnitData.toCommandEntities() = this.commands?.map { it.toCommandEntity(this.id) }

fun Collection<CommandData>.toCommandEntityList(unitId: Long) = map { it.toCommandEntity(unitId) }

/**
 * unitId is not a constructor argument, so it is assigned after construction inside apply. No id
 * is passed, so the entity's id is whatever its constructor gives it.
 */
fun CommandData.toCommandEntity(unitId: Long) = CommandEntity(
    name = this.name,
    commandType = this.commandType,
    params = this.params,
    accessLevel = this.accessLevel,
    connectionType = this.connectionType
).apply { this.unitId = unitId }

/**
 * Each start and end coordinate becomes null when the matching from or to point is null. fuelLevel
 * is stored under fuelLevelWithMetrics.
 */
fun UnitState.toUnitStateEntity() = UnitStateEntity(
    unitId = this.id,
    from_t = this.from?.timeMs,
    from_x = this.from?.x,
    from_y = this.from?.y,
    to_t = this.to?.timeMs,
    to_x = this.to?.x,
    to_y = this.to?.y,
    state = this.state,
    ignition = this.ignition,
    maxSpeed = this.maxSpeed,
    currSpeed = this.currSpeed,
    avgSpeed = this.avgSpeed,
    avgSpeedWithMetrics = this.avgSpeedWithMetrics,
    distance = this.distance,
    distanceWithMetrics = this.distanceWithMetrics,
    fuelLevelWithMetrics = this.fuelLevel,
    odometer = this.odometer,
    course = this.course,
    altitude = this.altitude,
    sensorStates = this.sensorStates
)

fun Collection<UnitState>.toUnitStateEntityList() = map { it.toUnitStateEntity() }
