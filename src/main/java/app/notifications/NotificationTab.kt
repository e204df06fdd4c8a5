/*
 * The ordinal is what gets stored, so reordering changes restored tabs.
 */
package app.notifications

enum class NotificationTab {
    HISTORY,
    TEMPLATES
}
