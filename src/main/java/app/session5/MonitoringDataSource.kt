/*
 * Abstract store of monitoring entities and selected ids. Subclasses provide the storage and the
 * mode switching. The two open methods fix the order of calls: updateIds sets the mode before
 * storing entities, and reloadIds clears the ids before storing new ones.
 */
package app.session5

import com.jalberix.bravaro.local.session.MonitoringEntity

abstract class MonitoringDataSource {
    abstract val entities: List<MonitoringEntity>
    abstract val selectedIds: List<Long>
    abstract val selectedEntities: List<MonitoringEntity>

    abstract fun setMode(monitoringMode: Boolean)
    abstract fun setModeWithOptions(monitoringMode: Boolean, isEnableAllUnits: Boolean)
    abstract fun getUnitIds(isFlagsNoButtons: Boolean): List<Long>
    abstract fun getGroupIds(isFlagsNoButtons: Boolean): List<Long>
    abstract fun getAllIds(isFlagsNoButtons: Boolean): List<Long>
    abstract fun setEntities(entities: List<MonitoringEntity>)
    abstract fun clearIds()

    open fun updateIds(unitIds: List<MonitoringEntity>, forAll: Boolean, autoRegister: Boolean, monitoringMode: Boolean = false) {
        // Only autoRegister selects the two-flag variant; without it the monitoringMode argument
        // is never read.
        if (autoRegister) setModeWithOptions(forAll, monitoringMode)
        else setMode(forAll)
        setEntities(unitIds)
    }

    open fun reloadIds(ids: List<MonitoringEntity>) {
        // clearIds runs first so the subclass resets its ids before the replacement entities
        // arrive.
        clearIds()
        setEntities(ids)
    }
}
