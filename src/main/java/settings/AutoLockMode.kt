/*
 * Lists the auto lock choices, each paired with the string resource for its label.
 */
package settings

import com.gpstrackingstore.trackhawkgps.R

enum class AutoLockMode(val labelRes: Int) {

    DISABLED_WITH_CHARGING(R.string.settings_autolock_charging),
    DISABLED(R.string.settings_autolock_disabled),
    ENABLED(R.string.settings_autolock_enabled);
}
