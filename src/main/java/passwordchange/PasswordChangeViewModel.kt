/*
 * Drives a password change form by keeping one MutableStateFlow of PasswordChangeUiState, which
 * screens observe through the read-only uiState. UI events update that state. Typing a new
 * password recomputes the rule flags once the current user is loaded, because one rule compares
 * the password with the user's name. ClearEventState starts the change call with the stored
 * current and new passwords, and each result becomes either a field reset or a final status.
 * CouldNotChangePassword failures and successes are also posted as analytics events.
 */
package passwordchange

import account2.ChangePasswordInteractor
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.interactor.RefreshSession
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import password.PasswordChangeResult as Failure
import app.interactor.AnalyticsPostEvent
import app.interactor.GetCurrentUser
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class PasswordChangeViewModel(
    private val postAnalyticsEvent: AnalyticsPostEvent,
    private val getUser: GetCurrentUser,
    private val changePassword: ChangePasswordInteractor,
    private val logout: RefreshSession,
) : ViewModel() {

    /**
     * Every update replaces the whole value with a copy, so fields not named in a copy keep their
     * previous values.
     */
    private val mutableUiState = MutableStateFlow(PasswordChangeUiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * Both passwords are read from the state inside the coroutine, after processing is set, so
     * edits made later do not reach a call already started. Each emitted result goes to the
     * failure handler or the success handler.
     */
    private fun changeCurrentPassword() {
        viewModelScope.launch {
            mutableUiState.value = mutableUiState.value.copy(
                processing = true,
            )
            changePassword.changePassword(
                currentPassword = mutableUiState.value.currentPassword,
                newPassword = mutableUiState.value.newPassword,
            ).collectLatest { result ->
                result.fold(
                    { failure ->
                        handleChangePasswordResult(failure)
                    },
                    {
                        handleChangePasswordSuccess()
                    },
                )
            }
        }
    }

    /**
     * Only CouldNotChangePassword failures are checked by reason and logged. Any other failure
     * type sets FAILURE and clears processing without an analytics event.
     */
    private fun handleChangePasswordResult(error: Failure) {
        when (error) {
            is Failure.CouldNotChangePassword -> {
                when (error.reason) {
                    "SET_PASSWORD_FAILED" -> {
                        // The current password was rejected, so only that field is cleared for
                        // retyping. The new and confirmed passwords stay as they are.
                        mutableUiState.value = mutableUiState.value.copy(
                            processing = false,
                            currentPassword = "",
                            isCurrentPasswordIncorrect = true,
                            areCurrentEndNewPasswordMatched = false,
                        )
                    }

                    "PASSWORD_NOT_BE_CURRENT_PASSWORD" -> {
                        // The new password equals the current one, so both new-password fields are
                        // emptied. Every rule flag is reset to false to match the now empty new
                        // password, without waiting for another EnterNewPassword event.
                        mutableUiState.value = mutableUiState.value.copy(
                            newPassword = "",
                            confirmedPassword = "",
                            isCurrentPasswordIncorrect = false,
                            areCurrentEndNewPasswordMatched = true,
                            hasMinLength = false,
                            hasOneLowerCaseCharacter = false,
                            hasOneUpperCaseCharacter = false,
                            hasOneSpecialCharacter = false,
                            hasOneNumber = false,
                            isDifferentFromUsername = false,
                            exceedsMaxLength = false,
                            areNewEndConfirmedPasswordsMatched = false,
                            processing = false,
                        )
                    }

                    else -> mutableUiState.value = mutableUiState.value.copy(
                        passwordChangeStatus = PasswordChangeResult.FAILURE,
                        processing = false,
                    )
                }
                // Logged for every reason, including the two handled above, after the state
                // update.
                logPasswordChangeEvent(reason = error.reason)
            }

            else -> mutableUiState.value = mutableUiState.value.copy(
                passwordChangeStatus = PasswordChangeResult.FAILURE,
                processing = false,
            )
        }
    }

    /**
     * Sets only passwordChangeStatus, and the other fields keep their values. The analytics reason
     * sent for success is the string "0".
     */
    private fun handleChangePasswordSuccess() {
        mutableUiState.value = mutableUiState.value.copy(
            passwordChangeStatus = PasswordChangeResult.SUCCESS,
        )
        logPasswordChangeEvent(reason = "0")
    }

    /**
     * Builds the AnalyticsEvent from three strings: the fixed name change_password, the key reason
     * and the given value.
     */
    private fun logPasswordChangeEvent(reason: String) {
        postAnalyticsEvent.postEvent(
            AnalyticsEvent(
                "change_password",
                "reason",
                reason,
            ),
        )
    }

    /**
     * Derives each rule flag from newPassword alone, except isDifferentFromUsername, which also
     * needs the username. The entered texts and the status already in the state are kept.
     */
    private fun updatePasswordValidation(newPassword: String, currentUsername: String) {
        val currentState = mutableUiState.value

        // The check is inclusive, so an 8-character password passes and a 7-character one does
        // not.
        val hasMinLength = newPassword.length >= MIN_PASSWORD_LENGTH
        // A lower-case letter is present when upper-casing changes the text, and vice versa
        val hasLowercase =
            newPassword != newPassword.uppercase(Locale.ROOT)
        // For "abc1", upper-casing gives "ABC1", so hasLowercase is true; lower-casing leaves it
        // unchanged, so hasUppercase is false. For "1234" both flags are false.
        val hasUppercase =
            newPassword != newPassword.lowercase(Locale.ROOT)
        // True when at least one character from the listed punctuation set appears anywhere in the
        // text.
        val hasSpecialChar =
            Regex("[ `!@#\$%\u2116%^&*()_+\\-=\\[\\]{};':\"\\\\|,.<>\\/?~]").containsMatchIn(newPassword)
        // Without extra flags, \d here matches the ASCII digits 0-9.
        val hasNumber = Regex("\\d").containsMatchIn(newPassword)
        // An empty password never counts as different, and the comparison with the username is
        // exact and case-sensitive.
        val isNotSameAsUsername =
            newPassword.isNotEmpty() && newPassword != currentUsername

        // exceedsMaxLength is set only when the length is over 100, so exactly 100 characters does
        // not set it.
        mutableUiState.value = currentState.copy(
            hasMinLength = hasMinLength,
            hasOneLowerCaseCharacter = hasLowercase,
            hasOneUpperCaseCharacter = hasUppercase,
            hasOneSpecialCharacter = hasSpecialChar,
            hasOneNumber = hasNumber,
            isDifferentFromUsername = isNotSameAsUsername,
            exceedsMaxLength = newPassword.length > 100,
        )
    }

    /**
     * Each branch either updates the state directly or starts work in viewModelScope.
     */
    fun handleUiEvent(uiEvent: PasswordChangeEvent) {
        when (uiEvent) {
            is PasswordChangeEvent.EnterCurrentPassword -> {
                mutableUiState.value = mutableUiState.value.copy(
                    currentPassword = uiEvent.currentPassword,
                )
            }

            is PasswordChangeEvent.EnterNewPassword -> {
                // The match flag compares against the confirmed text already stored, so it
                // reflects whichever field was edited last. For example, entering confirmed "Ab1!"
                // and then new "Ab1!" gives true.
                mutableUiState.value = mutableUiState.value.copy(
                    newPassword = uiEvent.newPassword,
                    areNewEndConfirmedPasswordsMatched =
                    uiEvent.newPassword == mutableUiState.value.confirmedPassword,
                )

                // Rule flags are filled in only when the user flow emits a success; until then
                // they keep their previous values. collectLatest cancels unfinished handling of an
                // emission when a newer one arrives.
                viewModelScope.launch {
                    getUser.currentUserLazy().collectLatest { result ->
                        result.fold(
                            { /* failures while loading the user are ignored */ },
                            { user ->
                                updatePasswordValidation(
                                    newPassword = uiEvent.newPassword,
                                    currentUsername = user.name,
                                )
                            },
                        )
                    }
                }
            }

            is PasswordChangeEvent.EnterConfirmedPassword -> {
                // Mirrors the new-password check, comparing against the stored new password.
                mutableUiState.value = mutableUiState.value.copy(
                    confirmedPassword = uiEvent.confirmedPassword,
                    areNewEndConfirmedPasswordsMatched =
                    uiEvent.confirmedPassword == mutableUiState.value.newPassword,
                )
            }

            // ClearEventState is the event that submits the change request.
            PasswordChangeEvent.ClearEventState -> changeCurrentPassword()

            // BackEvent delegates to logout.execute() without changing the state.
            PasswordChangeEvent.BackEvent -> logout.execute()

            // Clears only the flag set when a new password equal to the current one was rejected.
            PasswordChangeEvent.SubmitEvent -> {
                mutableUiState.value = mutableUiState.value.copy(
                    areCurrentEndNewPasswordMatched = false,
                )
            }

            // Resets every field to its default, including passwordChangeStatus and the entered
            // texts.
            PasswordChangeEvent.DismissEvent -> {
                mutableUiState.value = PasswordChangeUiState()
            }
        }
    }

    companion object {
        private const val MIN_PASSWORD_LENGTH = 8
    }
}
