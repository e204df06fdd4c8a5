/*
 * Turns a map of unit ids to wanted visibility into id lists, sends them with session values to
 * the list updater, then stores the selection in the session. setUnitStates must run before run:
 * it clears the lists left from an earlier call and sets unitStates and visible, which run reads
 * unguarded.
 */
package app.interactor

import app.api.SessionStore
import app.api.UnitListUpdater
import app.api.UnitRepository
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.AppUnit

class SyncUnitStates(
    itemRepository: UnitRepository,
    batchRepository: UnitListUpdater,
    session: SessionStore
) : UseCase<Any?>() {

    private val itemRepository = itemRepository
    private val batchRepository = batchRepository
    private val session = session
    private val missingIds = ArrayList<Long>()
    private val removedIds = ArrayList<Long>()
    private val addedIds = ArrayList<Long>()
    private var visible: Boolean? = null
    private lateinit var unitStates: Map<Long, Boolean>

    private fun collectChanges(units: List<AppUnit>) {
        // Every visible id goes to addedIds. A visible id absent from units also goes to
        // missingIds, and a hidden id present in units goes to removedIds. For example, {1:true,
        // 2:false} with only unit 2 loaded gives added [1], missing [1], removed [2].
        for ((unitId, isVisible) in unitStates) {
            val found = units.any { it.id == unitId }
            if (isVisible) {
                addedIds.add(unitId)
            }
            if (!found && isVisible) {
                missingIds.add(unitId)
            }
            if (found && !(isVisible)) {
                removedIds.add(unitId)
            }
        }
    }

    override suspend fun run(): Either<PasswordChangeResult, Any?> {
        val units = itemRepository.getAllUnits()
        collectChanges(units)
        batchRepository.applyUnitFilter(
            session.getSessionId(),
            missingIds,
            removedIds,
            addedIds,
            session.getMaxUnits(),
            session.getLanguageCode()
        )
        session.setSelectedUnits(addedIds, visible!!)
        return asRight(Unit)
    }

    fun setUnitStates(unitStates: Map<Long, Boolean>, visible: Boolean): SyncUnitStates {
        missingIds.clear()
        removedIds.clear()
        addedIds.clear()
        this.unitStates = unitStates
        this.visible = visible
        return this
    }
}
