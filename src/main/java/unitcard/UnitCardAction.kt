/*
 * Sealed set of actions for configuring the unit card. It pairs select and unselect actions for
 * sensors and indicators, offers display-mode choices for the title, subtitle and bottom row, and
 * carries a section choice, search text and two data-less reset actions. Because it is sealed, a
 * when over it can be exhaustive without an else branch.
 */
package unitcard

import app.sensor.AddressDisplayMode
import app.sensor.InfoRow
import app.sensor.VehicleParameter
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain

sealed interface UnitCardAction {
    data class SelectSensor(val sensor: UnitCardConfigurationDomain.Sensor) : UnitCardAction
    data class UnselectSensor(val sensor: UnitCardConfigurationDomain.Sensor) : UnitCardAction

    data class SelectIndicator(val indicatorType: VehicleParameter) : UnitCardAction
    data class UnselectIndicator(val indicatorType: VehicleParameter) : UnitCardAction

    data class SelectUnitCardSection(val unitCardSection: InfoRow) : UnitCardAction

    object ResetFilters : UnitCardAction

    data class SelectBottomRowType(val bottomRowType: AddressDisplayMode) : UnitCardAction

    object ClearSelection : UnitCardAction

    data class SelectTitleType(val titleType: AddressDisplayMode) : UnitCardAction

    data class SelectSubtitleType(val subtitleType: AddressDisplayMode) : UnitCardAction

    data class EnterSearchText(val searchText: String) : UnitCardAction
}
