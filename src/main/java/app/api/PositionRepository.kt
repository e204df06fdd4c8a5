/*
 * Reads positions for an id between from and to, and toggles position visibility; the returned
 * list may hold null entries.
 */
package app.api

import remote.client.ClientErrorException as RequestException
import com.jalberix.bravaro.domain.entities.Position

interface PositionRepository {

    fun getPositions(from: Long, to: Long, id: Long): List<Position?>

    @Throws(RequestException::class)
    fun updatePositionVisibility(id: Long, isVisible: Boolean)
}
