/*
 * Abstract store that loads command entities by device id and saves lists of them.
 */
package app.command.data

import com.jalberix.bravaro.local.command.CommandEntity

abstract class CommandDao {
    abstract fun queryCommands(deviceId: Long): List<CommandEntity>

    abstract fun saveCommands(commands: List<CommandEntity>)
}
