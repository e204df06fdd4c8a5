/*
 * Implements the command data source by asking the DAO for one device's stored command entities
 * and converting them to CommandData with toCommandDataList.
 */
package app.command.data

import app.info.UserPreferences
import command.repo.CommandDataSource
import app.mapper3.toCommandDataList
import com.jalberix.bravaro.data.model.CommandData

class CommandRepository(
    private val prefs: UserPreferences,
    private val commandDao: CommandDao,
) : CommandDataSource {
    override fun getCommands(deviceId: Long): List<CommandData> {
        return commandDao.queryCommands(deviceId).toCommandDataList()
    }
}
