/*
 * Forwards each edit of the confirmation field, with its text unchanged, as an
 * EnterConfirmedPassword event.
 */
package passwordchange

internal class ConfirmPasswordChangedHandler(
    private val onEvent: (PasswordChangeEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        onEvent(PasswordChangeEvent.EnterConfirmedPassword(value))
    }
}
