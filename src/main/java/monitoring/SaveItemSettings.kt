/*
 * Updates one property of a unit through the repository and exposes the outcome as a Flow of
 * Either. The nullable property id, value and log flag are passed through unchanged.
 */
package monitoring

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import kotlinx.coroutines.flow.Flow
import password.PasswordChangeResult

class SaveItemSettings constructor(
    private val repository: UnitRepository
) : UseCase<Unit>() {

    fun saveItem(
        unitId: Long,
        propertyId: String?,
        value: String?,
        log: Boolean?
    ): Flow<Either<PasswordChangeResult, Unit>> {
        return executeUseCase {
            repository.updateUnitProperty(
                unitId, propertyId, value, log
            )
        }
    }
}
