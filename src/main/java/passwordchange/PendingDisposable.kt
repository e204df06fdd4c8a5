package passwordchange

import l0.DisposableEffectResult

class PendingDisposable(
    private val onEvent: (PasswordChangeEvent) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        onEvent(PasswordChangeEvent.DismissEvent)
    }
}
