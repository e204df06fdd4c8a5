/*
 * Saves per-group boolean states through the group repository, together with the session's max
 * unit count. setStates must be called before run, because states is lateinit and reading it unset
 * throws UninitializedPropertyAccessException.
 */
package app.interactor

import app.api.GroupRepository
import app.api.SessionStore
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.Group

class SaveGroupStates(
    itemStateRepository: GroupRepository,
    sessionRepository: SessionStore
) : UseCase<Any?>() {

    private val itemStates = itemStateRepository
    private val session = sessionRepository
    private var visible: Boolean? = null
    private lateinit var states: Map<Group, Boolean>

    override suspend fun run(): Either<PasswordChangeResult, Any?> {
        val maxUnits = session.getMaxUnits()
        itemStates.updateGroupAccess(maxUnits, states)
        return asRight(Unit)
    }

    /**
     * Returns this so the call can be chained before running.
     */
    fun setStates(states: Map<Group, Boolean>, visible: Boolean): SaveGroupStates {
        this.states = states
        this.visible = visible
        return this
    }
}
