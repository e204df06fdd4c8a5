/*
 * Reads unit statuses, names, counters, history and pages, and updates unit fields for several
 * unit ids in one call.
 */
package app.api

import remote.client.ClientErrorException as RequestException
import id.Command2
import id.CommandTemplate2

interface UnitDataSource {

    fun getUnitStatus(unitId: Long, commandName: String): Command2

    fun loadUnitNames(unitIds: LongArray): Map<Long, List<String>>

    @Throws(RequestException::class)
    fun updateUnitFields(unitId: LongArray, commandName: String, params: String)

    fun getUnitCounters(unitId: Long): Set<CommandTemplate2>

    fun getUnitHistory(unitId: Long, accessMask: Long): List<Command2>
    /**
     * Returns Any, so callers must cast the result to the type they expect.
     */
    fun loadUnitPage(unitId: Long, physName: Long, commandParams: Long, chanId: Int): Any
}
