/*
 * Lists the events the password change screen reports. Because the interface is sealed, a when
 * over it can be exhaustive without an else branch.
 */
package passwordchange

sealed interface PasswordChangeEvent {

    object ClearEventState : PasswordChangeEvent
    object BackEvent : PasswordChangeEvent
    object DismissEvent : PasswordChangeEvent
    data class EnterConfirmedPassword(val confirmedPassword: String) : PasswordChangeEvent
    data class EnterCurrentPassword(val currentPassword: String) : PasswordChangeEvent
    data class EnterNewPassword(val newPassword: String) : PasswordChangeEvent
    object SubmitEvent : PasswordChangeEvent
}
