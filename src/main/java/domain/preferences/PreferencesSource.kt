package domain.preferences

import app.expiration.ExpirationLocalSource

/**
 * The user's stored preferences, as the DI graph hands them on (as the expiration local source).
 */
interface PreferencesSource : ExpirationLocalSource
