package app.api

import remote.client.ClientErrorException as RequestException
import com.jalberix.bravaro.domain.entities.Position

interface PositionRepository {

    fun getPositionList(id: Long, from: Long, lastFetched: Long): List<Position?>

    @Throws(RequestException::class)
    fun setLabelsVisible(id: Long, isVisible: Boolean)
}
