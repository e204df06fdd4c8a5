/*
 * Each entry carries the string sent as the card_settings analytics parameter.
 */
package app.ui.unitcard

enum class UnitCardEntryPoint(val value: String) {
    CAME_FROM_MONITORING_MENU("list"),
    CAME_FROM_SETTINGS_SCREEN("settings"),
    CAME_FROM_PROMO("promo")
}
