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
  maxSpeedFormatted = format?.max_speed,
  limitFormatted = format?.limit,
  limit = limit,
  path = track
)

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
  path = track
)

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
  info = et,
  triggerType = TriggerType.values().firstOrNull { it.value == p?.avlTriggerType }
)

fun Map<Long, FuelSensorSummary>.toFuelEvents(): List<Event> = map { (sensorId, summary) ->
  Event(
    Event.FUEL_CONSUMPTION,
    initialValue = summary.initialValue,
    finalValue = summary.finalValue,
    consumption = summary.consumption,
    sumFillings = summary.sumFillings,
    sensorId = sensorId
  )
}

// A negative filled amount is reported as a theft
fun Map<Long, List<Lls>>.toLlsEvents(): List<Event> {
  return flatMap { (sensorId, llsList) ->
    llsList.map { lls ->
      Event(
        if (lls.filled >= 0.0) Event.STATE_LLS else Event.STATE_THEFT,
        null,
        lls.from.toDataPoint(),
        lls.to.toDataPoint(),
        filledFormat = if (lls.filled >= 0.0) lls.format?.filled else lls.format?.theft,
        timeDiff = lls.timeDiff,
        latDiff = lls.latDiff,
        lonDiff = lls.lonDiff,
        filled = lls.filled,
        sensorId = sensorId
      )
    }
  }
}


fun Trip.toSpeedingEventFromTrip(): Event = Event(
  Event.STATE_SPEEDING,
  from = from.toDataPoint(),
  to = to.toDataPoint(),
  maxSpeed = maxSpeed,
  maxSpeedFormatted = "$maxSpeed km/h",
  path = track
)

fun List<Trip>.toTripEvents(): List<Event> = map { it.toTripEvent() }
