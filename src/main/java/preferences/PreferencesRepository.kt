/*
 * Implements PreferencesSource around a UserPreferences instance, adding no members.
 */
package preferences

import app.info.UserPreferences
import domain.preferences.PreferencesSource

class PreferencesRepository(private val prefs: UserPreferences) : PreferencesSource {}
