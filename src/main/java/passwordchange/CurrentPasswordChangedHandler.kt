/*
 * Forwards each edit of the current-password field, with its text unchanged, as an
 * EnterCurrentPassword event.
 */
package passwordchange

internal class CurrentPasswordChangedHandler(
    private val onEvent: (PasswordChangeEvent) -> Unit
) : (String) -> Unit {
    override fun invoke(value: String) {
        onEvent(PasswordChangeEvent.EnterCurrentPassword(value))
    }
}
