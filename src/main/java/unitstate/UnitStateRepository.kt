/*
 * Abstract storage contract for unit state entities: bulk and single inserts, reads of all rows or
 * one by id, and per-unit label and active-flag updates.
 */
package unitstate

import com.jalberix.bravaro.local.unitstate.UnitStateEntity

abstract class UnitStateRepository {
    abstract fun getAll(): List<UnitStateEntity>

    abstract fun insertAll(entities: List<UnitStateEntity>)

    abstract fun insert(entity: UnitStateEntity)

    /**
     * Declared non-null, so what happens for an unknown id is left to each implementation.
     */
    abstract fun getById(id: Long): UnitStateEntity

    abstract fun setLabel(unitId: Long, label: String)

    abstract fun setActive(unitId: Long, state: Boolean)
}
