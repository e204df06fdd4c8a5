/*
 * Turns a UnitsStatesResponse into a UnitsStateResult, with one UnitState for each entry of the
 * response map. Each UnitState copies the entry's ignition, trip values, formatted trip metrics
 * and fuel levels, plus any sensor readings that can be used.
 */
package app.remote.parse

import app.item.repository.UnitsStateResult
import app.mapping.toDataPoint
import com.jalberix.bravaro.data.model.item.SensorState
import com.jalberix.bravaro.data.model.item.UnitState

object UnitStateMapper {
    fun toUnitStates(response: UnitsStatesResponse): UnitsStateResult {
        val unitStates = mutableListOf<UnitState>()
        response.unitsStates?.forEach { entry ->
            val sensors = mutableListOf<SensorState>()
            entry.value.sensors?.forEach { sensorEntry ->
                val id = sensorEntry.id?.toLongOrNull()
                val value = sensorEntry.value
                if (id != null && value != null) {
                    sensors.add(SensorState(id, value))
                }
            }

            val lastPoint = entry.value.trip?.from?.toDataPoint()
            val prevPoint = entry.value.trip?.to?.toDataPoint()
            // With no trip every trip-derived field stays null; fuel levels are copied into a new
            // mutable map.
            unitStates.add(
                UnitState(
                    from = lastPoint,
                    to = prevPoint,
                    id = entry.key,
                    ignition = entry.value.ignition,
                    state = entry.value.trip?.state,
                    maxSpeed = entry.value.trip?.maxSpeed,
                    currSpeed = entry.value.trip?.currSpeed,
                    avgSpeed = entry.value.trip?.avgSpeed,
                    avgSpeedWithMetrics = entry.value.trip?.format?.avg_speed,
                    distance = entry.value.trip?.distance,
                    distanceWithMetrics = entry.value.trip?.format?.distance,
                    fuelLevel = entry.value.lls?.toMutableMap(),
                    odometer = entry.value.trip?.odometer,
                    course = entry.value.trip?.course,
                    altitude = entry.value.trip?.altitude,
                    sensorStates = sensors
                )
            )
        }
        return UnitsStateResult(unitsStates = unitStates)
    }
}
