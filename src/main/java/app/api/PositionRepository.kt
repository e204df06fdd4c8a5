package app.api

import app.remote.RequestException
import com.jalberix.bravaro.domain.entities.Position

interface PositionRepository {

    fun getPositionList(id: Long, from: Long, lastFetched: Long): List<Position?>

    @Throws(RequestException::class)
    fun setLabelsVisible(id: Long, isVisible: Boolean)
}
