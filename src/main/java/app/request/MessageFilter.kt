/*
 * Masks over bits 8 to 10; EVENTS and NOTIFICATIONS each set two bits.
 */
package app.request

enum class MessageFilter(val value: Long) {
    ALL_MESSAGES(0L),
    SMS(1L shl 8),
    COMMANDS(1L shl 9),
    EVENTS(3L shl 9),
    NOTIFICATIONS(3L shl 8)
}
