/*
 * Declares the remote calls behind unit commands: fetching command names and templates, sending a
 * command and saving a video timeline, each with a language code.
 */
package command.repo

import remote.client.ServerErrorException as ServerException
import com.jalberix.bravaro.data.repository.command.CommandTemplateData

interface CommandRemoteSource {

    fun getUnitCommandNames(ids: LongArray, lang: String): List<List<String>>

    /**
     * Only this call declares ServerException.
     */
    @Throws(ServerException::class)
    fun sendCommand(
        unitId: LongArray,
        commandName: String,
        commandParams: String,
        lang: String
    )

    fun saveVideoTimeline(
        unitId: Long,
        psName: String,
        clName: String,
        commandParams: String,
        lang: String
    )

    fun getCommandTemplates(unitId: Long, lang: String): List<CommandTemplateData>
}
