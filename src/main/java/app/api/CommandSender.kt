/*
 * Sends a named command with a description to the resource identified by resourceId.
 */
package app.api

interface CommandSender {

    fun sendCommand(resourceId: Long, name: String, description: String)
}
