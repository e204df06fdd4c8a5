/*
 * Turns remote ignition, speeding, trip, registered-event, fuel-sensor and level-sensor records
 * into data-layer Event objects, each tagged with an Event state constant. Remote points pass
 * through toDataPoint, so their times become milliseconds. Formatted strings come from each
 * record's optional format and stay null when it is absent.
 */
package app.mapping

import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.TriggerType
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.remote.model.FuelSensorSummary
import com.jalberix.bravaro.remote.model.Ignition
import com.jalberix.bravaro.remote.model.Lls
import com.jalberix.bravaro.remote.model.Speeding
import com.jalberix.bravaro.remote.model.Trip
import com.jalberix.bravaro.remote.parser.history.RegisteredEvent

fun Ignition.toIgnitionEvent(): Event = Event(
  Event.STATE_IGNITION,
  from = from.toDataPoint(),
  to = to.toDataPoint(),
  sensorId = sensorId
)

fun Speeding.toSpeedingEvent(): Event = Event(
  Event.STATE_SPEEDING,
  from = from.toDataPoint(),
  to = to.toDataPoint(),
  maxSpeed = maxSpeed,
  maxSpeedWithMetrics = format?.max_speed,
  limitWithMetrics = format?.limit,
  limit = limit,
  track = track
)

/**
 * These positional arguments rely on the Event constructor's parameter order.
 */
fun Trip.toTripEvent(): Event = Event(
  Event.STATE_TRIP,
  null,
  from.toDataPoint(),
  to.toDataPoint(),
  maxSpeed,
  currSpeed,
  avgSpeed,
  format?.avg_speed,
  distance,
  format?.distance,
  odometer,
  course,
  altitude,
  track = track
)

/**
 * Time t is scaled from seconds to milliseconds, or stays null. From and to share one point, and
 * triggerType is null when no TriggerType value matches.
 */
fun RegisteredEvent.toRegisteredEvent(): Event = Event(
  Event.STATE_REGISTERED_EVENT,
  from = Point(
    t?.let { it * 1000L },
    y,
    x
  ),
  to = Point(
    t?.let { it * 1000L },
    y,
    x
  ),
  text = et,
  triggerType = TriggerType.values().firstOrNull { it.value == p?.avlTriggerType }
)

/**
 * Emits one event per map entry, using the map key as sensorId.
 */
fun Map<Long, FuelSensorSummary>.toFuelEvents(): List<Event> = map { (sensorId, summary) ->
  Event(
    Event.FUEL_CONSUMPTION,
    fuelInitialValue = summary.initialValue,
    fuelFinalValue = summary.finalValue,
    fuelConsumption = summary.consumption,
    sumFillings = summary.sumFillings,
    sensorId = sensorId
  )
}

// A negative filled amount is reported as a theft
fun Map<Long, List<Lls>>.toLlsEvents(): List<Event> {
  // Flattens every sensor's list. A filled value of 0.0 still counts as STATE_LLS, while -3.5
  // becomes STATE_THEFT and takes format.theft instead of format.filled.
  return flatMap { (sensorId, llsList) ->
    llsList.map { lls ->
      Event(
        if (lls.filled >= 0.0) Event.STATE_LLS else Event.STATE_THEFT,
        null,
        lls.from.toDataPoint(),
        lls.to.toDataPoint(),
        formattedValue = if (lls.filled >= 0.0) lls.format?.filled else lls.format?.theft,
        timeDiff = lls.timeDiff,
        latDiff = lls.latDiff,
        lonDiff = lls.lonDiff,
        filled = lls.filled,
        sensorId = sensorId
      )
    }
  }
}


/**
 * Builds the speed label itself, so maxSpeed 90 gives "90 km/h", and no limit is set.
 */
fun Trip.toSpeedingEventFromTrip(): Event = Event(
  Event.STATE_SPEEDING,
  from = from.toDataPoint(),
  to = to.toDataPoint(),
  maxSpeed = maxSpeed,
  maxSpeedWithMetrics = "$maxSpeed km/h",
  track = track
)

fun List<Trip>.toTripEvents(): List<Event> = map { it.toTripEvent() }
