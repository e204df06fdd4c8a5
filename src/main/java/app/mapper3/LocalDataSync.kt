/*
 * Declares the storage operations for locally cached groups, units, positions, sensors, profile
 * fields, commands and parameters, and builds concrete sync steps on top of them. Deletions go
 * through syncGroupsAndUnits or syncUnits, which split id lists into batches of at most 900 and
 * remove a unit's positions along with the unit. applyGroupChanges and applyUnitChanges delete
 * first and then upsert. applyBatchUpdate applies positions, sensors, profile fields, commands and
 * parameters in that order, and runs the raw query last.
 */
package app.mapper3

import com.jalberix.bravaro.local.command.CommandEntity
import com.jalberix.bravaro.local.composite.FullUnitWithGroup
import com.jalberix.bravaro.local.composite.UnitWithPosition
import com.jalberix.bravaro.local.item.GroupEntity
import com.jalberix.bravaro.local.item.PositionEntity
import com.jalberix.bravaro.local.item.UnitEntity
import com.jalberix.bravaro.local.parameters.ParameterEntity
import com.jalberix.bravaro.local.sensor.ProfileFieldEntity
import com.jalberix.bravaro.local.sensor.SensorEntity
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Parent class for local data synchronization
 * */
abstract class LocalDataSync {

    abstract fun clearGroups()

    abstract fun clearUnits()

    abstract fun deleteUnits(unitIds: List<Long>)

    abstract fun updateUnitName(unitId: Long, name: String)

    abstract fun updateUnitProperty(unitId: Long, value: String)

    abstract fun updateUnitCategory(unitId: Long, category: String)

    /**
     * Sqlite limits the number of parameters per "in" clause.
     * So, large id lists are split into chunks.
     * */
    fun syncGroupsAndUnits(groups: List<Long>, units: List<Long>) {
        // Chunking example: 2000 ids give batches of 900, 900 and 200, and each batch deletes
        // units and then their positions. A list of exactly 900 goes through the else branch in a
        // single call. An empty list is still passed on to deleteUnits and deletePositions.
        if (units.size > 900) {
            for (chunk in units.chunked(900)) {
                deleteUnits(chunk)
                deletePositions(chunk)
            }
        } else {
            deleteUnits(units)
            deletePositions(units)
        }

        // Groups are chunked the same way but have no positions to remove, and they are deleted
        // after the units.
        if (groups.size > 900) {
            for (chunk in groups.chunked(900)) {
                deleteGroups(chunk)
            }
        } else {
            deleteGroups(groups)
        }
    }

    abstract fun deleteGroups(groupIds: List<Long>)

    /**
     * Performs the same unit-and-position deletion as the first half of syncGroupsAndUnits,
     * without touching groups; applyUnitChanges calls it for removals.
     */
    fun syncUnits(units: List<Long>) {
        if (units.size > 900) {
            for (chunk in units.chunked(900)) {
                deleteUnits(chunk)
                deletePositions(chunk)
            }
        } else {
            deleteUnits(units)
            deletePositions(units)
        }
    }

    abstract fun deletePositions(unitIds: List<Long>)
    abstract fun clearPositions()
    abstract fun clearSensors()
    abstract fun clearProfileFields()
    abstract fun clearCommands()
    abstract fun clearParameters()
    abstract fun clearAll()

    /**
     * Add new units and their positions to the local database
     * */
    fun addUnitsWithPositions(composites: List<UnitWithPosition>) {
        // Returning early skips both upserts when there is nothing to add.
        if (composites.isEmpty()) return

        val unitItems = ArrayList<UnitEntity>()
        val positionItems = ArrayList<PositionEntity>()

        for (item in composites) {
            unitItems.add(item.unit)
            // Units without a position are still stored, so unitItems can be longer than
            // positionItems.
            item.position?.let {
                positionItems.add(it)
            }
        }

        upsertUnits(unitItems)
        upsertPositions(positionItems)
    }

    abstract fun loadPendingUnitsWithPositions(): List<UnitWithPosition>

    abstract fun loadPendingSensors(): List<SensorEntity>

    abstract fun deleteCommandsForUnit(unitId: Long)

    abstract fun upsertCommands(commands: List<CommandEntity>)

    abstract fun upsertProfileFields(profileFields: List<ProfileFieldEntity>)

    abstract fun upsertSensors(sensors: List<SensorEntity>)

    abstract fun upsertUnits(units: List<UnitEntity>)

    abstract fun upsertPositions(positions: List<PositionEntity>)

    /**
     * Load all sensors from the local database
     */
    abstract fun loadAllSensors(): List<SensorEntity>

    /**
     * Load the topology of the user
     */
    abstract fun loadFullUnitsWithGroups(groupsOn: Boolean): List<FullUnitWithGroup>

    abstract fun loadGroups(): List<GroupEntity>

    abstract fun loadUnitsWithPositions(groupsOn: Boolean): List<UnitWithPosition>

    abstract fun loadUnitWithPosition(unitId: Long): UnitWithPosition

    abstract fun loadUnit(unitId: Long): UnitEntity

    abstract fun loadParameters(unitId: Long): List<ParameterEntity>

    abstract fun loadProfileFields(unitId: Long): List<ProfileFieldEntity>

    abstract fun loadSensors(unitId: Long): List<SensorEntity>

    abstract fun processUpdate(update: SupportSQLiteQuery): Any

    fun replaceProfileFields(unitId: Long, profileFields: List<ProfileFieldEntity>) {
        // Entries with a null or blank name only pass their ids to replaceProfileFieldIds, and
        // only named entries are upserted, so each element goes to exactly one of the two calls.
        replaceProfileFieldIds(unitId, profileFields.filter { it.name.isNullOrBlank() }.map { it.fieldId })
        upsertProfileFields(profileFields.filter { !(it.name ?: "").isBlank() })
    }

    abstract fun replaceProfileFieldIds(unitId: Long, fieldIds: List<Long>)

    fun replaceSensors(unitId: Long, sensors: List<SensorEntity>) {
        // Applies the same split as replaceProfileFields to sensors, keyed by sensorId.
        replaceSensorIds(unitId, sensors.filter { it.name.isNullOrBlank() }.map { it.sensorId })
        upsertSensors(sensors.filter { !(it.name ?: "").isBlank() })
    }

    abstract val lastSyncTime: Long

    abstract fun replaceSensorIds(unitId: Long, sensorIds: List<Long>)

    abstract fun upsertGroups(groups: List<GroupEntity>)

    abstract fun updatePositions(positions: List<PositionEntity>)

    abstract fun upsertParameters(parameters: List<ParameterEntity>)

    abstract fun loadActiveUnitsWithPositions(withSensors: Boolean): List<UnitWithPosition>

    fun applyGroupChanges(groups: List<GroupEntity>, removeIds: List<Long>) {
        // Deletion runs before the upsert, so a group present in both lists ends up stored. An
        // empty removal list skips the delete call.
        if (removeIds.isNotEmpty()) {
            deleteGroups(removeIds)
        }
        upsertGroups(groups)
    }

    fun applyUnitChanges(
        addUnits: List<UnitWithPosition>,
        removeIds: List<Long>
    ) {
        // Removals go through syncUnits, so they are chunked and also drop positions; additions
        // are upserted afterwards.
        if (removeIds.isNotEmpty()) {
            syncUnits(removeIds)
        }

        addUnitsWithPositions(addUnits)
    }

    /**
     * Add or replace the positions
     * Add or replace the sensors and profile fields
     * Replaces the commands of the cleared units and stores the parameters
     */
    fun applyBatchUpdate(
        positions: List<PositionEntity>,
        sensors: List<SensorEntity>,
        profileFields: List<ProfileFieldEntity>,
        update: SupportSQLiteQuery?,
        clearCommandsUnitsIds: Set<Long>,
        commands: List<CommandEntity>,
        parameters: List<ParameterEntity>
    ) {
        if (positions.isNotEmpty()) {
            updatePositions(positions)
        }

        if (sensors.isNotEmpty()) {
            // The whole list is handled under the unitId of its first element, and the same holds
            // for profile fields below.
            replaceSensors(sensors.first().unitId, sensors)
        }

        if (profileFields.isNotEmpty()) {
            replaceProfileFields(profileFields.first().unitId, profileFields)
        }

        // Commands are upserted only when at least one unit is cleared; with an empty set, the
        // commands list is ignored.
        if (clearCommandsUnitsIds.isNotEmpty()) {
            for (unitId in clearCommandsUnitsIds) {
                deleteCommandsForUnit(unitId)
            }
            upsertCommands(commands)
        }

        if (parameters.isNotEmpty()) {
            upsertParameters(parameters = parameters)
        }

        // The raw query runs last, after all the entity writes above, and its return value is
        // discarded.
        if (update != null) {
            processUpdate(update)
        }
    }
}
