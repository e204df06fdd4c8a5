package app.events

import com.jalberix.bravaro.data.model.item.Point

/**
 * Remote source of a unit's track: the positions of its messages over an interval.
 */
interface EventsRemote {

    // Positions of the unit's messages from [from] to [to] (seconds)
    fun getPositions(unitId: Long, sid: String, from: Long, to: Long): List<Point>
}
