package app.api

import remote.client.ClientErrorException as RequestException
import id.Command2
import id.CommandTemplate2

interface UnitDataSource {

    fun getUnitCommand(unitId: Long, name: String): Command2

    fun getUnitProperties(unitIds: LongArray): Map<Long, List<String>>

    @Throws(RequestException::class)
    fun updateUnitProperties(unitIds: LongArray, name: String, value: String)

    fun getSensorsArray(unitId: Long): Set<CommandTemplate2>

    fun getUnitSensorsHistory(unitId: Long, distance: Long): List<Command2>
    fun getUnitSensorsHistory2(unitId: Long, from: Long, to: Long, count: Int): Any
}
