/*
 * Pairs each request kind with the string written to its "t" field.
 */
package app.notification2

enum class CommandType(val value: String) {
    SEND_MOBILE_NOTIFICATION("mobile_apps"),
    REGISTER_EVENT_FOR_UNIT("event")
}
