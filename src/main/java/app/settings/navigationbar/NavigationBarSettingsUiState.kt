/*
 * Holds the ordered menu list the screen renders, separator entry included.
 */
package app.settings.navigationbar

import app.model.NavigationItem

data class NavigationBarSettingsUiState(
    val navigationMenuItems: List<NavigationItem> = emptyList()
)
