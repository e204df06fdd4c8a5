/*
 * Read-only snapshot of the notification settings screen: selectable types, visibility and
 * expansion flags, a loading flag, and an outcome that may be null.
 */
package app.notification.type

import app.model.ItemModel

interface NotificationSettingsState {
    val title: String
    val isVisible: Boolean
    val types: List<ItemModel>
    val isSelected: Boolean
    val isExpanded: Boolean
    val isAllowed: Boolean
    val isEnabled: Boolean
    val outcome: Outcome?
    val isLoading: Boolean
}
