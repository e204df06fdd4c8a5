/*
 * Writes an id through the settings store's setLanguage, storing null as an empty string.
 */
package app.notification4

import app.api.SettingsStore

class AppSettingsIdWriter(private val appSettings: SettingsStore) {

    fun setId(id: String?) {
        appSettings.setLanguage(id ?: "")
    }
}
