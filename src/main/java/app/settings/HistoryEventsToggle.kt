/*
 * Toggle callback that sends the switch value, as the show flag of the history notification-events
 * event, to the handler.
 */
package app.settings

internal class HistoryEventsToggle(
    private val onEvent: (SettingsEvent) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) =
        onHistoryToggle(value)

    private fun onHistoryToggle(value: Boolean) =
        onEvent(SettingsEvent.ShowEventsFromNotificationsInHistory(show = value))
}
