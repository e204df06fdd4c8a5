/*
 * Top-level functions that forward each argument unchanged to the matching extension mapper on
 * Event or Point. They serve callers that use a plain function call rather than an extension call.
 */
package app.mapper

import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.data.model.item.Point
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent

// The mappers of UnitEventMapperKt.kt in the function form the history repository calls them.

fun toUnitEventsBySpeeding(events: Collection<Event>): List<UnitEvent> = events.toUnitEventsBySpeeding()

fun toUnitEvent(event: Event): UnitEvent = event.toUnitEvent()

/**
 * Null events are accepted, and the result list has nullable elements.
 */
fun toUnitEventList(events: Collection<Event?>): List<UnitEvent?> = events.toUnitEventList()

/**
 * The result type is written out in full because Point here names the imported data model Point.
 */
fun toDomainPoint(point: Point): com.jalberix.bravaro.domain.entities.Point = point.toDomainPoint()

fun toUnitEventWithTimes(
    event: Event,
    startTime: Long,
    endTime: Long,
    track: List<Position>?,
    startPointLatitude: Double?,
    startPointLongitude: Double?,
    speedLimit: Int?
): UnitEvent = event.toUnitEventWithTimes(startTime, endTime, track, startPointLatitude, startPointLongitude, speedLimit)
