/*
 * Wraps each new-password edit in an EnterNewPassword event and forwards it.
 */
package passwordchange

internal class NewPasswordChangedHandler(
    private val onEvent: (PasswordChangeEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        onEvent(PasswordChangeEvent.EnterNewPassword(value))
    }
}
