/*
 * Sends command requests to the base URL from UrlHelper with the session id: name lookups and
 * multi-unit execution go as one batch, while a single execution and the template query go as
 * single calls. Every response passes through unwrap before use.
 */
package command.repo

import app.mapping.toFieldData
import app.network.UrlHelper
import app.remote.commands.CommandApi
import app.remote.commands.CommandApiImpl
import app.session2.SessionContract
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.command.CommandTemplateData
import remote.batch.BatchClient
import remote.client.ResponseHandler

/**
 * [CommandRemoteSource] over [CommandApi] on the configured server, in the session of [sessionLocal].
 */
class CommandRemoteRepository(
    private val commandApi: CommandApi,
    private val batchApi: BatchClient,
    private val sessionLocal: SessionContract,
    private val urlHelper: UrlHelper
) : ResponseHandler(), CommandRemoteSource {

    // The names (types) of the commands each unit has, in the order of the ids
    override fun getUnitCommandNames(ids: LongArray, lang: String): List<List<String>> {
        val serviceBatch = unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), commandApi.getHwCommands(ids), sessionLocal.sid))
        // Each batch response must be a JSON object; its keys become that unit's command names.
        return serviceBatch.responses.map { result ->
            (unwrap(result) as JsonObject).keySet().toList()
        }
    }

    override fun sendCommand(unitId: LongArray, commandName: String, commandParams: String, lang: String) {
        val batch = commandApi.execCommandBatch(unitId, commandName, commandParams)
        // Each per-unit response is unwrapped as well as the batch itself, and the results are
        // discarded.
        unwrap(batchApi.sendBatch(urlHelper.getBaseUrl(), batch, sessionLocal.sid)).responses.forEach { unwrap(it) }
    }

    override fun saveVideoTimeline(unitId: Long, psName: String, clName: String, commandParams: String, lang: String) {
        val params = CommandApiImpl.buildExecCommandParams(unitId, psName, clName, commandParams)
        commandApi.execCommand(urlHelper.getBaseUrl(), params.toString(), sessionLocal.sid).unwrap()
    }

    override fun getCommandTemplates(unitId: Long, lang: String): List<CommandTemplateData> {
        val params = CommandApiImpl.buildDeviceParams(unitId)
        // Each template keeps its type and hwFormat and has its props mapped through toFieldData.
        return commandApi.getCommandTemplates(urlHelper.getBaseUrl(), params.toString(), sessionLocal.sid).unwrap()
            .map { template -> CommandTemplateData(template.type, template.hwFormat, template.props.map { it.toFieldData() }) }
    }
}
