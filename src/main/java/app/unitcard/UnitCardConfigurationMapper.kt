/*
 * Converts between the UI configuration and its domain form by storing each enum as its ordinal
 * and passing sensors through unchanged.
 */
package app.unitcard

import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import app.sensor.AddressDisplayMode
import app.sensor.VehicleParameter

/**
 * Ordinals follow enum declaration order, so they only round-trip while AddressDisplayMode and
 * VehicleParameter keep their order.
 */
fun UnitCardConfiguration.toDomain(): UnitCardConfigurationDomain {
    return UnitCardConfigurationDomain(
        title = title.ordinal,
        subtitle = subtitle.ordinal,
        indicators = indicators.map { it.ordinal },
        sensors = sensors,
        bottomRow = bottomRow.ordinal
    )
}

/**
 * Rebuilds each enum field through that enum's fromOrdinal, mapping every stored indicator number
 * separately.
 */
fun UnitCardConfigurationDomain.fromDomain(): UnitCardConfiguration {
    return UnitCardConfiguration(
        title = AddressDisplayMode.fromOrdinal(title),
        subtitle = AddressDisplayMode.fromOrdinal(subtitle),
        indicators = indicators.map { VehicleParameter.fromOrdinal(it) },
        sensors = sensors,
        bottomRow = AddressDisplayMode.fromOrdinal(bottomRow)
    )
}
