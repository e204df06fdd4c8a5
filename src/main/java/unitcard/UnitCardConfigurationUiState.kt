/*
 * Immutable screen state for configuring a unit card: which card row is being edited, what each
 * row displays, which indicators and sensors are chosen versus listed, plus search and loading
 * flags.
 */
package unitcard

import app.sensor.AddressDisplayMode
import app.sensor.InfoRow
import app.sensor.VehicleParameter
import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain

/**
 * Defaults show the unit name, driver names and address in the title, subtitle and bottom row,
 * with the title row selected and nothing chosen; as a data class, updates are made with copy.
 */
data class UnitCardConfigurationUiState(
    val loading: Boolean = false,
    val selectedUnitCardSection: InfoRow = InfoRow.TITLE,
    val titleType: AddressDisplayMode = AddressDisplayMode.UNIT_NAME,
    val subtitleType: AddressDisplayMode = AddressDisplayMode.DRIVER_NAMES,
    val bottomRowType: AddressDisplayMode = AddressDisplayMode.ADDRESS,
    val selectedIndicatorTypes: Set<VehicleParameter> = emptySet(),
    val shownIndicators: List<Indicator> = emptyList(),
    val selectedSensors: kotlin.collections.Set<UnitCardConfigurationDomain.Sensor> = emptySet(),
    val shownSensors: kotlin.collections.List<UnitCardConfigurationDomain.Sensor> = emptyList(),
    val searchText: String = "",
    val tooManyUnits: Boolean = false,
) {
    /**
     * Indicator selection is kept in selectedIndicatorTypes by type alone, so the name here serves
     * only for display.
     */
    data class Indicator(val type: VehicleParameter, val name: String)
}
