/*
 * Lists the theme choices, each paired with its label's string resource.
 */
package settings

import com.gpstrackingstore.trackhawkgps.R

enum class ThemeMode(val labelRes: Int) {
    SYSTEM(R.string.settings_theme_mode_system),
    LIGHT(R.string.settings_theme_mode_light),
    DARK(R.string.settings_theme_mode_dark);
}
