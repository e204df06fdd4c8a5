package domain.preferences

/**
 * The user's stored preferences, as the DI graph hands them on.
 */
interface PreferencesSource
