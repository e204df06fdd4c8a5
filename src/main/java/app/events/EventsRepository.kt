package app.events

import app.access.ObjectType
import app.api.PositionRepository
import app.item.repository.ItemLocal
import app.item.repository.ItemRemote
import app.monitor.MonitoringRemote
import app.session2.SessionContract
import com.jalberix.bravaro.domain.entities.Position

/**
 * A unit's track and the server's position updates of a unit, in the current session.
 */
class EventsRepository(
    private val eventsRemote: EventsRemote,
    private val batchRemote: MonitoringRemote,
    private val itemRemote: ItemRemote,
    private val itemLocal: ItemLocal,
    private val session: SessionContract
) : PositionRepository {

    // Positions of the unit's messages from [from] to [to] (seconds)
    override fun getPositions(from: Long, to: Long, id: Long): List<Position?> =
        eventsRemote.getPositions(id, session.sid, from, to)
            .filter { it.y != null && it.x != null }
            .map { point -> Position(point.y!!, point.x!!, 0.0, 0, 0, 0, point.timeSec ?: 0L, null) }

    // Subscribes the unit to (or removes it from) the server's position updates and stores the unit data it returns
    @Suppress("UNCHECKED_CAST")
    override fun updatePositionVisibility(id: Long, isVisible: Boolean) {
        val items = itemRemote.updateUnitsFlags(listOf(id), isVisible, session.sid)
        itemLocal.saveItems(items.filterValues { it.isNotEmpty() } as Map<ObjectType, List<Any>>)
    }
}
