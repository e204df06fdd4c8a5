/*
 * Exposes units, resources, groups and per-unit state, properties, positions, parameters, sensors
 * and label settings. It also has setters for the selection, the hidden list and property updates.
 * Lookups by id split into getUnit, which is non-null, and getUnitState and getPosition, which are
 * nullable.
 */
package app.api

import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.Parameter
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.Resource
import com.jalberix.bravaro.domain.entities.Sensor
import com.jalberix.bravaro.domain.entities.SimpleUnit
import com.jalberix.bravaro.domain.entities.UnitState

interface UnitRepository {

    val appUnits: List<AppUnit>

    val simpleUnits: List<SimpleUnit>

    val resources: List<Resource>

    val groups: List<Group>

    fun getAllUnits(): List<AppUnit>

    fun getUnitsByGroup(tint: Boolean): Map<Group, MutableList<AppUnit>>

    fun getUnitProperty(unitId: Long, name: String): String

    /**
     * Entries of the outer list may be null. getParameterValues allows null at both the list and
     * element level, so the two calls are not interchangeable.
     */
    fun getUnitParametersValues(unitIds: MutableList<Long>, from: Boolean): List<List<Parameter>?>

    fun deleteUnit(unitId: Long)

    fun setSelectedUnitId(unitId: Long?)

    fun getUnitStates(): Map<Long, UnitState?>

    /**
     * unitCount is a Long, while getUnitTotal returns an Int.
     */
    val unitCount: Long

    fun getUnitTotal(): Int

    fun getFilteredUnits(localToServer: Boolean): MutableList<AppUnit>

    fun getUnit(unitId: Long): AppUnit

    fun setHiddenList(tint: Boolean)

    fun isUnitFilterEnabled(force: Boolean): Boolean

    fun updateUnitProperty(unitId: Long, propertyName: String?, value: String?, silent: Boolean?)

    fun getUnitState(unitId: Long): UnitState?

    fun getParameterValues(unitIds: MutableList<Long>, isFetchingState: Boolean): List<MutableList<Parameter?>?>

    fun getPosition(unitId: Long): Position?

    fun getSensors(): List<Sensor>

    fun getPositionList(name: String, unitId: Long, from: Long, lastFetched: Long): List<Position?>

    /**
     * The values use the same Triple<Int, Int, String> shape that updateUnitCounters accepts.
     */
    fun getLabelsSettings(unitIds: LongArray): Map<Long, List<Triple<Int, Int, String>>>

    fun updateUnitCounters(unitId: Long, data: List<Triple<Int, Int, String>>)
}
