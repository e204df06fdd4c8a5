/*
 * Copies a remote command's name, type, params, access level and link type into a CommandData.
 */
package app.mapping

import com.jalberix.bravaro.data.model.CommandData
import com.jalberix.bravaro.remote.commands.Command

fun Command.toCommandData(): CommandData =
  CommandData(
    name,
    commandType,
    params,
    accessLevel,
    linkType
  )
