/*
 * Unit data masks, one bit each, which use each of bits 8 to 23 exactly once. RequestBuilder ORs
 * them with FieldGroup's low bits.
 */
package app.request

enum class UnitFields(val value: Long) {
    RESTRICTED(1L shl 8),
    COMMANDS(1L shl 9),
    LAST_MESSAGE(1L shl 10),
    DRIVER_CODE(1L shl 11),
    SENSORS(1L shl 12),
    COUNTERS(1L shl 13),
    CONNECTION_STATUS(1L shl 21),
    ROUTE_CONTROL(1L shl 14),
    MAINTENANCE(1L shl 15),
    LOG(1L shl 16),
    REPORT_SETTINGS(1L shl 17),
    OTHER(1L shl 18),
    COMMAND_ALIASES(1L shl 19),
    MESSAGE_PARAMS(1L shl 20),
    POSITION(1L shl 22),
    PROFILE(1L shl 23)
}
