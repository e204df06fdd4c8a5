/*
 * Implements UnitDataSource for unit commands by combining a remote source, a local source and the
 * session, which supplies the language code for every remote call. Command lists come from local
 * data and are filtered by access bits. Names, templates, sends and timeline saves go to the
 * remote source. The last non-empty template set is kept in memory.
 */
package command.repo

import app.access.ExtendedAccessRight
import app.api.UnitDataSource
import app.mapper.toCommand
import app.mapper.toCommandList
import app.mapper.toCommandTemplate
import remote.client.ServerErrorException as ServerException
import app.session2.SessionContract
import com.google.gson.JsonObject
import id.Command2
import id.CommandTemplate2
import id.NetworkModule

internal class UnitCommandRepository(
    private val remoteSource: CommandRemoteSource,
    private val localSource: CommandDataSource,
    private val sessionLocal: SessionContract
) : UnitDataSource {

    /**
     * Unit id and templates from the last non-empty fetch; only one unit is held.
     */
    private var commandsCache: Pair<Long, Set<CommandTemplate2>>? = null

    private fun hasExecuteFlag(flags: Long): Boolean {
        val executeFlag = ExtendedAccessRight.EXECUTE_COMMANDS.mask
        return (flags and executeFlag) == executeFlag
    }

    /**
     * True when every bit of mask is also set in flags: mask 0b0110 with flags 0b0111 gives true,
     * and with flags 0b0100 gives false.
     */
    private fun hasFlag(mask: Long, flags: Long): Boolean {
        return (flags and mask) == mask
    }

    override fun loadUnitNames(unitIds: LongArray): Map<Long, List<String>> {
        val commands = remoteSource.getUnitCommandNames(unitIds, sessionLocal.getLanguageCode())
        // Pairs names with ids by position, so the remote list needs at least as many entries as
        // unitIds. A repeated id keeps its first position but takes the later list.
        return LinkedHashMap<Long, List<String>>().apply {
            unitIds.forEachIndexed { index, l ->
                put(l, commands[index])
            }
        }
    }

    override fun getUnitStatus(unitId: Long, commandName: String): Command2 {
        // Throws NullPointerException when no local command has that name.
        return localSource.getCommands(unitId).firstOrNull { command ->
            command.name == commandName
        }!!.toCommand()
    }

    @Throws(ServerException::class)
    override fun updateUnitFields(unitId: LongArray, commandName: String, params: String) {
        remoteSource.sendCommand(unitId, commandName, params, sessionLocal.getLanguageCode())
    }

    override fun getUnitCounters(unitId: Long): Set<CommandTemplate2> {
        val cache = commandsCache
        // A hit needs the same unit id. Another id triggers a remote fetch, and an empty result
        // leaves the old cache in place.
        if (cache != null && unitId == cache.first) return cache.second
        return remoteSource.getCommandTemplates(unitId, sessionLocal.getLanguageCode())
            .map { it.toCommandTemplate() }
            .toSet().also {
                if (it.isNotEmpty()) commandsCache = Pair(unitId, it)
            }
    }

    override fun getUnitHistory(unitId: Long, accessMask: Long): List<Command2> {
        // A command passes when accessMask holds all its access bits and the execute bits, its
        // type is enabled, and its name lacks __app__.
        return localSource.getCommands(unitId).toCommandList().filter { cmd ->
            hasFlag(cmd.accessFlags, accessMask) && hasExecuteFlag(accessMask) && NetworkModule.isEnabled(cmd.type)
            && !cmd.name.contains("__app__")
        }
    }

    override fun loadUnitPage(unitId: Long, physName: Long, commandParams: Long, chanId: Int): Any {
        // physName and commandParams become start_time and end_time; chanId becomes cha_ns.
        val jCommandParams = JsonObject().apply {
            addProperty("start_time", physName)
            addProperty("end_time", commandParams)
            addProperty("cha_ns", chanId)
        }
        remoteSource.saveVideoTimeline(
            unitId,
            "_vt",
            "_video_timeline",
            jCommandParams.toString(), sessionLocal.getLanguageCode()
        )
        return Unit
    }
}
