/*
 * Builds the list of sensors to show in a popup, or fails with Cancelled when the repository holds
 * too many units. It keeps sensors flagged for the popup that have a non-empty name, wraps each
 * name in a domain sensor, drops repeated names and sorts the rest by name without regard to case.
 */
package app.unitcard3

import app.api.UnitRepository
import app.core.Either
import app.core.UseCase
import app.core.asLeft
import app.core.asRight
import password.PasswordChangeResult
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import java.util.Locale

class LoadPopupSensorsUseCase(
    private val itemRepository: UnitRepository
) : UseCase<List<UnitCardConfigurationDomain.Sensor>>() {

    override suspend fun run(): Either<PasswordChangeResult, List<UnitCardConfigurationDomain.Sensor>> {
        // The check is strict, so a total of 1000 still loads sensors and 1001 returns Cancelled.
        return if (itemRepository.getUnitTotal() > 1000) {
            PasswordChangeResult.Cancelled.asLeft()
        } else {
            itemRepository.getSensors()
                .filter { sensor -> sensor.appearInPopup == true }
                .mapNotNull { sensor -> sensor.name }
                .filter { sensorName -> sensorName.isNotEmpty() }
                .map { sensorName -> UnitCardConfigurationDomain.Sensor(sensorName) }
                .distinctBy { sensor -> sensor.name }
                .sortedWith(SensorNameComparator())
                .asRight()
        }
    }

    internal class SensorNameComparator : Comparator<UnitCardConfigurationDomain.Sensor> {
        /**
         * Uses Locale.ROOT so the order does not change with the device language.
         */
        override fun compare(lhs: UnitCardConfigurationDomain.Sensor, rhs: UnitCardConfigurationDomain.Sensor)
                = lhs.name.lowercase(Locale.ROOT).compareTo(rhs.name.lowercase(Locale.ROOT))
    }
}
