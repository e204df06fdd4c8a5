package app.api

interface CommandSender {

    fun sendPhoneCommand(unitId: Long, text: String, cmdDescription: String)
}
