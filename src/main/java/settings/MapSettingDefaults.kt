package settings

/**
 * Reads and changes the map settings mask. With no mask stored, only the unit trace is on, as with the
 * separate flags the mask replaced.
 */
object MapSettingDefaults {

    fun defaultMask(): Int = MapSetting.UNIT_TRACE.bit

    fun defaultSettings(): Int = defaultMask()

    fun defaultBits(): Int = defaultMask()

    fun isEnabled(mask: Int, setting: MapSetting): Boolean = mask and setting.bit != 0

    fun withSetting(mask: Int, setting: MapSetting, enabled: Boolean): Int =
        if (enabled) mask or setting.bit else mask and setting.bit.inv()

    fun applyFlag(mask: Int, setting: MapSetting, enabled: Boolean): Int = withSetting(mask, setting, enabled)

    fun applySetting(mask: Int, setting: MapSetting, enabled: Boolean): Int = withSetting(mask, setting, enabled)
}
