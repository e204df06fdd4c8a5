package app.request

/**
 * (int) 0x01 - basic
 * (int) 0x02 - custom_props
 * (int) 0x04 - billing_props
 * (int) 0x08 - custom_fields
 * (int) 0x80 - admin fields
 * (int) 0x100 - drivers
 * (int) 0x200 - jobs
 * (int) 0x400 - notifications
 * (int) 0x800 - poi
 * (int) 0x1000 - sensors
 * (int) 0x2000 - report templates
 * (int) 0x100000 - geofence groups
 */
enum class ObjectFields(val value: Long) {
    /**
     * shl binds looser than minus, so this is 1L shl 0, value 1, matching the 0x01 above.
     */
    BASE(1L shl 1 - 1),
    CUSTOM_PROPERTIES(1L shl 1),
    BILLING_PROPERTIES(1L shl 2),
    CUSTOM_FIELDS(1L shl 3),
    MESSAGES(1L shl 5),
    GUID(1L shl 6),
    ADMIN_FIELDS(1L shl 7),
    DRIVERS(1L shl 8),
    JOBS(1L shl 9),
    NOTIFICATIONS(1L shl 10),
    POIS(1L shl 11),
    GEOFENCES(1L shl 12),
    GEOFENCES_GROUPS(1L shl 20),
    REPORT_TEMPLATES(1L shl 13),
    SENSORS(1L shl 12)
}
