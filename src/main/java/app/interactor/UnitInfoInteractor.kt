/*
 * Builds the info for one unit from the id and flag stored by withUnitId. run reads the info
 * sections, updates position visibility, and then loads the unit's state, the unit itself and its
 * hardware property. It combines these into a UnitForInfo.
 */
package app.interactor

import app.api.PositionRepository
import app.api.SessionStore
import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asRight
import app.core.ApiErrorException as ApiException
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.UnitForInfo

class UnitInfoInteractor(
    private val eventsRepository: PositionRepository,
    private val sessionRepository: SessionStore,
    private val itemRepository: UnitRepository
) : UseCase<UnitForInfo>() {
    private var unitId: Long? = null
    private var useGeofences: Boolean = false

    @Throws(ApiException::class)
    override suspend fun run(): Either<PasswordChangeResult, UnitForInfo> {
        val sections = sessionRepository.getInfoSections()
        // Each !! on unitId throws NullPointerException if withUnitId was not called first.
        eventsRepository.updatePositionVisibility(unitId!!, useGeofences)
        val state = itemRepository.getUnitState(unitId!!)
        val unit = itemRepository.getUnit(unitId!!)
        // A null hardware value makes the !! throw inside the try, so it yields a null property
        // just as any failed lookup does. Failures in the earlier calls are not caught.
        val hardwareProperty = try {
            itemRepository.getUnitProperty(unit.hardware!!, sessionRepository.getLanguageCode())
        } catch (e: Exception) {
            null
        }

        return asRight(UnitForInfo(sections, unit, state, hardwareProperty))
    }

    fun withUnitId(unitId: Long, useGeofences: Boolean): UnitInfoInteractor {
        this.unitId = unitId
        this.useGeofences = useGeofences
        return this
    }
}
