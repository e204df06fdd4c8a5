package app.expiration

/**
 * The expiration source on the device, as the DI graph hands it on (preferences.PreferencesRepository).
 */
interface ExpirationLocalSource
