package preferences

import app.info.UserPreferences
import domain.Preferences

class PreferencesRepository(private val prefs: UserPreferences) : Preferences {}
