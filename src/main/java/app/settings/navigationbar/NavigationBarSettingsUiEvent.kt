/*
 * Events the settings screen sends to its view model: load, reorder by index pair, and save.
 */
package app.settings.navigationbar

sealed interface NavigationBarSettingsUiEvent {
    object LoadItems : NavigationBarSettingsUiEvent
    data class ReorderNavigationMenuItem(val fromIndex: Int, val toIndex: Int) : NavigationBarSettingsUiEvent
    object SaveItems : NavigationBarSettingsUiEvent
}
