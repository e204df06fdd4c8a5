/*
 * Service masks, one bit each, on bits 8 to 11, the same bits that UnitFields uses.
 */
package app.request

enum class ServiceFlags(val value: Long) {
    FLAGS(1L shl 8),
    NOTIFICATIONS(1L shl 9),
    CONNECTIVITY_SETTINGS(1L shl 10),
    MOBILE_APPS(1L shl 11)
}
