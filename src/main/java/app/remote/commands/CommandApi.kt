/*
 * Declares the remote command operations: batch builders that queue one call per item ID, and
 * direct requests that post a params JSON string with a session ID and return a Result.
 */
package app.remote.commands

import com.jalberix.bravaro.remote.commands.CommandTemplate
import remote.batch.BatchBuilder
import remote.client.Result

interface CommandApi {
    fun getHwCommands(itemId: LongArray): BatchBuilder

    fun execCommandBatch(
        itemId: LongArray,
        commandName: String,
        params: String,
    ): BatchBuilder

    fun sendCommand(endpoint: String, paramsJson: String, sid: String): Result<Unit>

    fun getCommandTemplates(
        endpoint: String,
        paramsJson: String,
        sid: String,
    ): Result<List<CommandTemplate>>

    fun execCommand(endpoint: String, paramsJson: String, sid: String): Result<Unit>
}
