/*
 * Hides the software keyboard when a controller is present, then sends ClearEventState even when
 * the controller is null.
 */
package passwordchange

import androidx.compose.ui.platform.SoftwareKeyboardController

internal class FocusClearHandler(
    private val focusManager: SoftwareKeyboardController?,
    private val onEvent: (PasswordChangeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        focusManager?.hide()
        onEvent(PasswordChangeEvent.ClearEventState)
    }
}
