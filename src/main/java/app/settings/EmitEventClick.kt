/*
 * Click callback that forwards a back event to the supplied settings event handler.
 */
package app.settings

internal class EmitEventClick(
    private val onEvent: (SettingsEvent) -> Unit
) : () -> Unit {
    override fun invoke() =
        emitEvent()

    private fun emitEvent() =
        onEvent(SettingsEvent.BackEvent)
}
