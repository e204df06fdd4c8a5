/*
 * Cleanup result for a DisposableEffect that sends DismissEvent when the effect leaves composition
 * or restarts.
 */
package passwordchange

import androidx.compose.runtime.DisposableEffectResult

class PendingDisposable(
    private val onEvent: (PasswordChangeEvent) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        onEvent(PasswordChangeEvent.DismissEvent)
    }
}
