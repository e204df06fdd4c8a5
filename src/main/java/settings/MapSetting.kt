package settings

/**
 * The map options kept together as one bit mask in the user's map settings.
 */
enum class MapSetting(val bit: Int) {
    GROUP_UNITS(0x01),
    UNIT_ICON(0x02),
    UNIT_NAME(0x04),
    DRIVER_NAME(0x08),
    GEO_FENCES(0x10),
    TRAFFIC(0x20),
    UNIT_TRACE(0x40);
}
