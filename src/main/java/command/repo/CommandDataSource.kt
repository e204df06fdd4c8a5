/*
 * Gives local access to the command data stored for one id, as a list.
 */
package command.repo

import com.jalberix.bravaro.data.model.CommandData

interface CommandDataSource {

    fun getCommands(id: Long): List<CommandData>
}
