/*
 * Stops the ringtone when the Compose effect is disposed, then emits a logout event followed by a
 * hidden event to the handler.
 */
package app.settings

import androidx.compose.runtime.DisposableEffectResult
import app.ringtone.RingtonePlayer

class DisposeListener(
    private val ringtonePlayer: RingtonePlayer,
    private val onEvent: (SettingsEvent) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        ringtonePlayer.stopRingtone()
        onEvent(SettingsEvent.LogoutEvent)
        onEvent(SettingsEvent.HiddenEvent)
    }
}
