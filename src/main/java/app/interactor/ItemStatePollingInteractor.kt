/*
 * Runs one step of group state handling. withSettings stores the flag, interval and unit id. run
 * then calls setGroupParent with the interval and unit id when the flag is true, and otherwise
 * calls getGroups.
 */
package app.interactor

import app.api.GroupRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class ItemStatePollingInteractor(
    private val itemStateRepository: GroupRepository
) : UseCase<Unit>() {
    private val enabled: Boolean = true
    private var enabledFlag: Boolean? = null
    private var unitId: Long? = null
    /**
     * Stays 2000 until withSettings passes another interval.
     */
    private var interval: Long = 2000L

    override suspend fun run(): Either<PasswordChangeResult, Unit> {
        if (!enabled) {
            return asRight(Unit)
        }

        // enabledFlag is null until withSettings is called, so calling run before it throws
        // NullPointerException.
        if (enabledFlag!!) {
            itemStateRepository.setGroupParent(interval, unitId)
        } else {
            itemStateRepository.getGroups()
        }
        return asRight(Unit)
    }

    fun withSettings(enabled: Boolean, interval: Long = 2000L, unitId: Long? = null): ItemStatePollingInteractor {
        this.unitId = unitId
        this.enabledFlag = enabled
        this.interval = interval
        return this
    }
}
