/*
 * Writes a name through the settings store's setLanguage, storing null as an empty string.
 */
package app.notification4

import app.api.SettingsStore

class AppSettingsNameWriter(private val appSettings: SettingsStore) {

    fun setName(name: String?) {
        appSettings.setLanguage(name ?: "")
    }
}
