/*
 * Declares the local store for units, unit groups, sensors and unit states. Whole lists come in
 * through saveUnits and through saveItems, which takes lists keyed by object type. Partial changes
 * come through the rename, icon, rotation, link, update and remove methods, and clear empties the
 * store.
 */
package app.item.repository

import app.access.ObjectType
import com.jalberix.bravaro.data.model.GroupData
import com.jalberix.bravaro.data.model.SensorData
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.data.model.item.UnitState

/**
 * Local storage of units, unit groups, their sensors and states.
 */
interface ItemLocal {
    fun saveUnits(units: List<UnitData>)

    fun saveItems(items: Map<ObjectType, List<Any>>)

    fun clear()

    fun getUnits(forMap: Boolean): List<UnitData>

    fun getUnit(unitId: Long): UnitData

    /**
     * Each group maps to its own units. forMap is the same switch getUnits takes.
     */
    fun getUnitsByGroup(forMap: Boolean): Map<GroupData, List<UnitData>>

    fun getGroupIds(): List<Long>

    fun getAllUnits(): List<UnitData>

    fun getUnitCount(): Long

    fun updateIconUrl(objectId: Long, iconUrl: String)

    fun renameUnit(unitId: Long, name: String)

    fun updateImageRotation(objectId: Long, isRotate: Boolean)

    fun getSensors(): List<SensorData>

    fun getOtherSensors(): List<SensorData>

    fun linkGroups(groups: List<Long>, units: List<Long>)

    fun updateGroups(groups: List<GroupData>, removeIds: List<Long>)

    fun updateUnitStates(unitsState: List<UnitState>)

    /**
     * The whole map is nullable, so callers must handle null apart from an empty map. getUnitState
     * reads a single unit's state, which may also be null.
     */
    fun getLastUnitStates(): Map<Long, UnitState>?

    fun getUnitState(unitId: Long): UnitState?

    fun removeUnits(units: List<Long>)

    /**
     * Additions and removals arrive in one call, the same pair updateGroups takes for groups.
     */
    fun updateUnits(addUnits: List<UnitData>, removeIds: List<Long>)
}
