/*
 * Collects recent parameter values for a set of units into one name-to-value map. setUnitIds must
 * be called first, or the !! throws. run reads the server time, fetches the parameter lists for
 * the units and keeps only values within the age limit. It then makes a second fetch with the flag
 * false and discards that result.
 */
package app.interactor

import app.api.SessionStore
import app.api.UnitRepository
import app.core.UseCase
import app.core.Either
import password.PasswordChangeResult
import app.core.asRight
import com.jalberix.bravaro.domain.entities.Parameter

class GetRecentParameters(itemRepository: UnitRepository, session: SessionStore) : UseCase<Map<String, Any?>>() {
    private val itemRepository: UnitRepository
    private val session: SessionStore
    private var unitIds: List<Long>? = null

    init {
        this.itemRepository = itemRepository
        this.session = session
    }

    public override suspend fun run(): Either<PasswordChangeResult, Map<String, Any?>> {
        // LinkedHashMap keeps the order in which names first appear. A name found in several lists
        // keeps the value of the last one that passes the age check.
        val sensors: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
        val serverTime = session.getServerTime().time
        val items: List<List<Parameter>?> = itemRepository.getUnitParametersValues(unitIds!!.toMutableList(), true)
        for (list in items) {
            if (list != null) {
                for (parameter in list) {
                    // A value is kept when serverTime minus parameter.time is below 604800 (7 *
                    // 86400), in the units of those fields. For example, 1,000,000 and 500,000
                    // give 500,000, which is kept.
                    if ((serverTime - parameter.time) < 7 * 86400) {
                        sensors.put(parameter.name, parameter.value)
                    }
                }
            }
        }
        itemRepository.getUnitParametersValues(unitIds!!.toMutableList(), false)
        return asRight(sensors)
    }

    fun setUnitIds(unitIds: List<Long>): GetRecentParameters {
        this.unitIds = unitIds
        return this
    }
}
