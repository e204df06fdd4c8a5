/*
 * Pushes a hidden-list flag into the unit repository, except when configured as forced. configure
 * sets both switches and returns the same instance, so calls can be chained before execution.
 */
package app.session3

import app.api.SessionStore
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult as Failure

class ItemSyncStateUseCase(
    private val itemRepository: UnitRepository,
    private val sessionRepository: SessionStore
) : UseCase<Any>() {

    private var visible: Boolean? = null
    private var forced: Boolean? = null

    override suspend fun run(): Either<Failure, Any> {
        // A forced call leaves the repository untouched
        return when (forced) {
            true -> Unit.asRight()
            else -> {
                // When visible is null, the isFirstRun answer is stored in the field. Later runs
                // reuse it until configure replaces it, so two runs after configure() query the
                // store once.
                val ready = visible ?: sessionRepository.isFirstRun().also { visible = it }
                itemRepository.setHiddenList(ready)
                Unit.asRight()
            }
        }
    }

    fun configure(visible: Boolean? = null, forced: Boolean = false): ItemSyncStateUseCase {
        this.visible = visible
        this.forced = forced
        return this
    }
}
