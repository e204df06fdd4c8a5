/*
 * Reports whether the unit filter is enabled. It passes the showAll flag, which is true unless set
 * otherwise, to the repository and wraps the answer as a success.
 */
package monitoring

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import password.PasswordChangeResult

class AutofillEnabledCheck constructor(
    private val itemRepository: UnitRepository
) : UseCase<Boolean>() {

    private var showAll = true

    override suspend fun run(): Either<PasswordChangeResult, Boolean> =
        itemRepository.isUnitFilterEnabled(showAll).asRight()


    /**
     * Returns this instance, so the flag can be set and the use case run in one chain.
     */
    fun setShowAll(showAll: Boolean) = apply { this.showAll = showAll }

}
