/*
 * Keeps a settings store in a private field and exposes no members of its own.
 */
package app.interactor

import app.api.SettingsStore

class AppSettingsHolder(
    private val appSettings: SettingsStore,
) {
    companion object
}
