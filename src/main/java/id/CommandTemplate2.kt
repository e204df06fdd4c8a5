package id

/** The template of a command type (core/get_hw_cmds): its [fields]; [hwFormat] other than 0 sends them as JSON. */
class CommandTemplate2(
    val type: String,
    val hwFormat: Int?
) {
    val fields: MutableList<CommandField> = ArrayList()
}
