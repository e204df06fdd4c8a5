package app.home

/** The checks the root screen runs while it is shown; each stays pending until it has found what it looks for. */
enum class CheckType {
    CMS_MESSAGES,
    EXPIRATION,
    NOTIFICATIONS,
}
