/*
 * Holds the immutable state of the password change form: the three entered texts, the rule flags
 * derived from the new password, and whether a submission is in progress and how it ended.
 */
package passwordchange

data class PasswordChangeUiState(
    val currentPassword: String = "",
    val newPassword: String = "",
    val confirmedPassword: String = "",
    val hasMinLength: Boolean = false,
    val hasOneLowerCaseCharacter: Boolean = false,
    val hasOneUpperCaseCharacter: Boolean = false,
    val hasOneSpecialCharacter: Boolean = false,
    val hasOneNumber: Boolean = false,
    val isDifferentFromUsername: Boolean = false,
    val exceedsMaxLength: Boolean = false,
    val areNewEndConfirmedPasswordsMatched: Boolean = false,
    val processing: Boolean = false,
    val isCurrentPasswordIncorrect: Boolean = false,
    val areCurrentEndNewPasswordMatched: Boolean = false,
    val passwordChangeStatus: PasswordChangeResult? = null,
)
