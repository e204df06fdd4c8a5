/*
 * Describes which blocks a unit card shows: the title, subtitle and bottom row each pick an
 * AddressDisplayMode, indicators hold a list of VehicleParameters, and sensors use the domain
 * Sensor type directly. The mapper stores the enum fields as ordinals, so reordering either enum
 * changes how saved configurations read back.
 */
package app.unitcard

import com.jalberix.bravaro.domain.entities.UnitCardConfigurationDomain
import app.sensor.AddressDisplayMode
import app.sensor.AddressDisplayMode.ADDRESS
import app.sensor.AddressDisplayMode.DRIVER_NAMES
import app.sensor.AddressDisplayMode.UNIT_NAME
import app.sensor.VehicleParameter
import app.sensor.VehicleParameter.FUEL_LEVEL
import app.sensor.VehicleParameter.IGNITION
import app.sensor.VehicleParameter.MILEAGE_IN_CURRENT_TRIP
import app.sensor.VehicleParameter.MOTION_AND_PARKING_DURATION
import app.sensor.VehicleParameter.SPEED

/**
 * Configuration of unit card visible ui blocks and displaying
 */
data class UnitCardConfiguration(
    val title: AddressDisplayMode,
    val subtitle: AddressDisplayMode,
    val indicators: List<VehicleParameter>,
    val sensors: List<UnitCardConfigurationDomain.Sensor>,
    val bottomRow: AddressDisplayMode
) {

    companion object {

        /**
         * The default uses the unit name as the title, driver names as the subtitle and the
         * address in the bottom row, with five indicators starting with speed and no sensors.
         */
        fun createDefault() = UnitCardConfiguration(
            title = UNIT_NAME,
            subtitle = DRIVER_NAMES,
            sensors = emptyList(),
            indicators = listOf(
                SPEED,
                IGNITION,
                MOTION_AND_PARKING_DURATION,
                MILEAGE_IN_CURRENT_TRIP,
                FUEL_LEVEL
            ),
            bottomRow = ADDRESS
        )
    }
}
