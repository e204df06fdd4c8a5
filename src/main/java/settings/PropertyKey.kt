package settings

/**
 * Names of the user's custom properties on the server.
 */
enum class PropertyKey(val key: String) {
    MAP_SETTINGS("m_ms"),
    MAP_PROPERTIES("m_mp")
}
