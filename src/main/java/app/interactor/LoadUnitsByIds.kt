/*
 * Use case that asks the session store for a String of unit names, given one unit id and an array
 * of ids. withUnits must be called before run, or the !! on either field throws.
 */
package app.interactor

import app.api.SessionStore
import app.core.UseCase
import app.core.asRight

class LoadUnitsByIds(
    private val sessionRepository: SessionStore,
) : UseCase<String>() {

    private var unitId: Long? = null
    private var unitIds: LongArray? = null

    override suspend fun run() = sessionRepository.getUnitNamesFor(unitId!!, unitIds!!).asRight()

    fun withUnits(unitId: Long,unitsIds: LongArray) : LoadUnitsByIds{
        this.unitId = unitId
        this.unitIds = unitsIds
        return this
    }
}
