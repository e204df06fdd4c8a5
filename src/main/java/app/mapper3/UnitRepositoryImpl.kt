/*
 * Keeps the local store of units, groups, sensors, parameters, commands and unit states in step
 * with incoming data, and reads it back as domain models. Writers collect per-unit entities into
 * lists and pass them to the data sources in a single call per batch. saveUnits also chains SQL
 * UPDATE statements built from each unit's non-null fields. Custom fields, admin fields, trailers
 * and per-unit message times live only in memory: saveUnits and updateUnits fill them, every
 * reader that returns units copies message times onto its results, and clear empties them. Unit
 * states are split into playback and ignition records, and missing values are filled from the last
 * stored states.
 */
package app.mapper3

import android.database.DatabaseUtils

import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.ItemData.Field
import com.jalberix.bravaro.data.model.item.Trailer
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitPropertyData
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity

import app.access.ObjectType
import app.command.data.CommandDao
import app.data.json.SensorStateListJson
import app.data.json.UnitPropertyJson
import app.item.repository.ItemLocal
import app.session5.MonitoringDataSource
import androidx.sqlite.db.SimpleSQLiteQuery
import unitstate.UnitStateRepository

class UnitRepositoryImpl(
    private val itemDao: LocalDataSync,
    private val unitStateDao: UnitStateRepository,
    private val commandDao: app.command.data.CommandDao,
    private val monitoringDao: MonitoringDataSource
) : ItemLocal {

    /**
     * Holds the last non-null custom fields seen in saveUnits, not one map per unit, so a later
     * unit's map replaces an earlier one. getUnit passes it on and clear resets it to null.
     */
    private var customFields: Map<Long, Pair<String, String>>? = null
    private var adminFields: Map<Long, Pair<String, String>>? = null
    private var trailers: List<Trailer>? = null
    /**
     * Message time per unit id, held only in memory. A unit with no entry reads back with a null
     * message time.
     */
    private val messageTimes = mutableMapOf<Long, Long>()

    /**
     * Gathers positions, sensors, profile fields, commands and parameters from every unit and
     * builds one concatenated SQL string. All of it is handed to applyBatchUpdate in a single
     * call.
     */
    override fun saveUnits(units: List<UnitData>) {
        val unitIdsWithCommands = LinkedHashSet<Long>()
        val commands = ArrayList<CommandEntity>()
        val positions = ArrayList<PositionEntity>()
        val sensors = ArrayList<SensorEntity>()
        val parameters = ArrayList<ParameterEntity>()
        val profileFields = ArrayList<ProfileFieldEntity>()

        val updateSql = buildString {
            units.forEach { item ->
                item.customFields?.let { customFields = it }
                item.parameters?.let { parameters.addAll(it.toParameterEntityList(item.id)) }
                item.adminFields?.let { adminFields = it }
                item.trailer?.let { trailers = it }
                item.messageTime?.let { messageTimes[item.id] = it.toLong() }

                item.position?.let {
                    // Zero coordinates are replaced by the last stored coordinates of the unit
                    val pos = if (it.latitude == .0 && it.longitude == .0) {
                        // Example: an incoming 0.0/0.0 with a stored 52.1/4.3 becomes 52.1/4.3,
                        // keeping the incoming position's other fields. With no stored position,
                        // the zero position is saved as it is.
                        findPosition(item.id)?.let { stored ->
                            it.copy(latitude = stored.latitude, longitude = stored.longitude)
                        } ?: it
                    } else it
                    positions.add(pos.toPositionEntity(item.id))
                }

                item.commands?.let {
                    commands.addAll(it.toCommandEntityList(item.id))
                    // The id is recorded whenever the command list is non-null, even when it is
                    // empty, so such a unit still reaches applyBatchUpdate with zero commands.
                    unitIdsWithCommands.add(item.id)
                }
                item.sensors?.let { sensors.addAll(it.toSensorEntityList()) }
                item.profileFields?.let { profileFields.addAll(it.toProfileFieldEntityList()) }

                // Each unit adds its own statement ending in "; ", or nothing when none of its
                // fields map to a column.
                append(buildUpdateQuery(item))
            }
        }

        // The SQL argument is null when no unit produced a statement.
        itemDao.applyBatchUpdate(
            positions,
            sensors,
            profileFields,
            if (updateSql.isNotEmpty()) SimpleSQLiteQuery(updateSql) else null,
            unitIdsWithCommands,
            commands,
            parameters
        )
    }

    override fun saveItems(items: Map<ObjectType, List<Any>>) {
        if (items.containsKey(ObjectType.AVL_UNIT)) {
            // Unchecked casts: each key's list must hold the matching model type, or a
            // ClassCastException appears when the elements are used. No ids are removed on this
            // path.
            updateUnits(items[ObjectType.AVL_UNIT] as List<UnitData>, emptyList())
        }
        if (items.containsKey(ObjectType.AVL_UNIT_GROUP)) {
            updateGroups(items[ObjectType.AVL_UNIT_GROUP] as List<GroupData>, emptyList())
        }
    }

    /**
     * Resets only the in-memory caches. Stored rows are left as they are.
     */
    override fun clear() {
        messageTimes.clear()
        customFields = null
        adminFields = null
        trailers = null
    }

    override fun getUnits(forMap: Boolean): List<UnitData> {
        val entities = if (forMap) {
            itemDao.loadActiveUnitsWithPositions(forMap)
        } else {
            itemDao.loadUnitsWithPositions(forMap)
        }
        // Message times come from memory, not from the loaded rows.
        return entities.toUnitDataList().onEach { it.messageTime = messageTimes[it.id] }
    }

    override fun getUnit(unitId: Long): UnitData {
        val sensors = itemDao.loadSensors(unitId)
        val pfs = itemDao.loadProfileFields(unitId)
        val params = itemDao.loadParameters(unitId)
        // The !! throws when no unit row exists for the id, so callers must pass the id of a
        // stored unit.
        val uwp = itemDao.loadUnitWithPosition(unitId)!!

        // The custom fields, admin fields and trailers passed here are shared by all units and
        // stay null until saveUnits has seen them.
        return uwp.toUnitData(sensors, pfs, customFields, adminFields, params, trailers).apply {
            messageTime = messageTimes[unitId]
        }
    }

    override fun getUnitsByGroup(forMap: Boolean): Map<GroupData, List<UnitData>> {
        val flat = itemDao.loadFullUnitsWithGroups(forMap)
        val result = groupUnitsByGroup(flat).toMutableMap()
        result.values.forEach { units -> units.forEach { it.messageTime = messageTimes[it.id] } }

        val groupIds = monitoringDao.getGroupIds(forMap)
        val allGroups = itemDao.loadGroups().associateBy(GroupEntity::id)
        val unitGroupIds = result.keys.map { it.id }

        // Monitored groups without units are listed with an empty unit list
        groupIds.forEach {
            // A group gets an empty list only when it is monitored, has no units in the result and
            // exists among the stored groups. Monitored ids unknown to itemDao are skipped.
            if (!unitGroupIds.contains(it) && allGroups.containsKey(it)) {
                result[allGroups[it]!!.toGroupData()] = emptyList()
            }
        }
        return result
    }

    override fun getGroupIds(): List<Long> = itemDao.loadGroups().map { it.id }

    override fun getAllUnits(): List<UnitData> =
        itemDao.loadPendingUnitsWithPositions().toUnitDataList()
            .onEach { it.messageTime = messageTimes[it.id] }

    override fun getUnitCount(): Long = itemDao.lastSyncTime

    override fun updateIconUrl(objectId: Long, iconUrl: String) {
        itemDao.updateUnitName(objectId, iconUrl)
    }

    override fun renameUnit(unitId: Long, name: String) {
        itemDao.updateUnitProperty(unitId, name)
    }

    override fun updateImageRotation(objectId: Long, isRotate: Boolean) {
        // Does nothing when the unit or its property is missing. Rotation is stored as 1 or 0
        // inside the serialized property JSON.
        itemDao.loadUnit(objectId)?.let { unit ->
            unit.property?.let { prop ->
                prop.imageRotation = if (isRotate) 1 else 0
                itemDao.updateUnitCategory(objectId, UnitPropertyJson.toJson(prop))
            }
        }
    }

    override fun getSensors(): List<SensorData> =
        itemDao.loadPendingSensors().toSensorDataList()

    override fun getOtherSensors(): List<SensorData> =
        itemDao.loadAllSensors().toSensorDataList()

    override fun linkGroups(groups: List<Long>, units: List<Long>) {
        itemDao.syncGroupsAndUnits(groups, units)
    }

    override fun updateGroups(groups: List<GroupData>, removeIds: List<Long>) {
        itemDao.applyGroupChanges(groups.toGroupEntityList(), removeIds)
    }

    // --- Unit State ---

    override fun updateUnitStates(unitsState: List<UnitState>) {
        // Filter and persist ignition
        val ignitionStates = unitsState.filter { it.ignition != null && it.from == null }
        // One state can fall into both lists. For example, a state with from null, ignition set
        // and a non-empty fuelLevel is both inserted and used to set the active flag.
        val playbackStates = unitsState.filter { it.from != null || !it.fuelLevel.isNullOrEmpty() }

        // Read before insertAll, so the gaps below are filled from previously stored states rather
        // than the ones being written.
        val lastStates = getLastUnitStates()

        // The caller's UnitState objects are changed in place.
        playbackStates.forEach { current ->
            if (current.ignition == null) current.ignition = lastStates?.get(current.id)?.ignition
            if (current.fuelLevel.isNullOrEmpty()) current.fuelLevel = lastStates?.get(current.id)?.fuelLevel
        }
        unitStateDao.insertAll(playbackStates.toUnitStateEntityList())

        // The !! holds because ignitionStates keeps only states with a non-null ignition.
        ignitionStates.forEach { unitStateDao.setActive(it.id, it.ignition!!) }

        // Stored sensor states are reduced to those also present in the new state
        unitsState.filter { it.sensorStates != null }.forEach { state ->
            val old = getUnitState(state.id)
            // This runs after insertAll, so a playback state just written for this unit already
            // counts as the old state.
            if (old == null) {
                unitStateDao.insert(state.toUnitStateEntity())
            } else {
                // Example: old [A, B, C] and new [B, C, D] store [B, C]. If the old sensor states
                // are null, an empty list is written.
                val intersection = old.sensorStates?.intersect(state.sensorStates!!)
                unitStateDao.setLabel(state.id, SensorStateListJson.toJson(intersection?.toList() ?: emptyList()))
            }
        }
    }

    // --- Private Helpers ---

    private fun buildUpdateQuery(entity: UnitData): String {
        val id = entity.id
        // Strings are quoted and escaped by sqlEscapeString, and other values are inserted as they
        // are. Example: id 5 with name "Truck" and mileage 120 gives "UPDATE units SET name =
        // 'Truck', mileageCounter = 120 WHERE id = 5; ", in the map's iteration order.
        val queryPart = entity.notNullFields.entries
            .map { (k, v) -> fieldAssignment(k, if (v is String) DatabaseUtils.sqlEscapeString(v) else v!!) }
            .filter { it.isNotEmpty() }
            .joinToString(", ")
        return if (queryPart.isEmpty()) "" else "UPDATE units SET $queryPart WHERE id = $id; "
    }

    /**
     * Fields with no case return "", which buildUpdateQuery filters out. PROPERTY expects a
     * UnitPropertyData and serializes it to escaped JSON.
     */
    private fun fieldAssignment(field: Field, value: Any): String = when (field) {
        Field.UID -> "uid = $value"
        Field.NAME -> "name = $value"
        Field.HARDWARE -> "hardware = $value"
        Field.FIRST_PHONE -> "firstPhoneNumber = $value"
        Field.SECOND_PHONE -> "secondPhoneNumber = $value"
        Field.ICON_URL -> "iconUrl = $value"
        Field.CHANGE_ICON_COUNTER -> "changeIconCounter = $value"
        Field.USER_ACCESS_LEVEL -> "userAccessLevel = $value"
        Field.MEASURE_SYSTEM -> "measureSystem = $value"
        Field.ENGINE_HOURS_COUNTER -> "engineHoursCounter = $value"
        Field.MILEAGE_COUNTER -> "mileageCounter = $value"
        Field.GPRS_COUNTER -> "gprsCounter = $value"
        Field.PROPERTY -> "property = ${DatabaseUtils.sqlEscapeString(UnitPropertyJson.toJson(value as UnitPropertyData))}"
        Field.UNIT_CONNECTION_STATUS -> "unitConnectionStatus = $value"
        else -> ""
    }

    /**
     * Null when the unit has no row or no stored position.
     */
    private fun findPosition(unitId: Long): PositionEntity? =
        itemDao.loadUnitWithPosition(unitId)?.position

    // State Access
    override fun getLastUnitStates(): Map<Long, UnitState>? {
        // Null when the data source returns null, not an empty map.
        return unitStateDao.getAll()?.let { it.toUnitStateMap() }
    }

    override fun getUnitState(unitId: Long): UnitState? =
        unitStateDao.getById(unitId)?.let { it.toUnitState() }

    override fun removeUnits(units: List<Long>) {
        itemDao.syncUnits(units)
    }

    /**
     * Unlike saveUnits, this path builds no UPDATE statements and does no zero-coordinate
     * substitution. Units are written whole through applyUnitChanges together with the removals.
     */
    override fun updateUnits(addUnits: List<UnitData>, removeIds: List<Long>) {
        val entities = ArrayList<UnitWithPosition>()
        val commands = ArrayList<CommandEntity>()
        val sensors = ArrayList<SensorEntity>()
        val parameters = ArrayList<ParameterEntity>()

        for (dataUnit in addUnits) {
            // 1. Map Primary Entity
            val uwp = dataUnit.toUnitWithPosition()
            entities.add(uwp)

            // 2. Gather Commands
            dataUnit.toCommandEntities()?.let { commands.addAll(it) }

            // 3. Gather Sensors
            dataUnit.sensors?.let { sList ->
                sList.toSensorEntityList()?.let { sensors.addAll(it) }
            }

            // 4. Message time is kept in memory
            dataUnit.messageTime?.let { messageTimes[dataUnit.id] = it }

            // 5. Parameters
            dataUnit.parameters?.let { params ->
                parameters.addAll(params.toParameterEntityList(dataUnit.id))
            }
        }

        // Writes go in this order: parameters, sensors, units with removals, then commands through
        // the separate command source.
        itemDao.upsertParameters(parameters)
        itemDao.upsertSensors(sensors)
        itemDao.applyUnitChanges(entities, removeIds)
        commandDao.saveCommands(commands)
    }
}
