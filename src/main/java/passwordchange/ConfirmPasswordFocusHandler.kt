package passwordchange

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * The error appears when focus leaves the field and clears when focus returns.
 */
internal class ConfirmPasswordFocusHandler(
    private val confirmErrorState: MutableState<Boolean>,
    private val uiState: PasswordChangeUiState
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        // The error only applies once a new password has been entered.
        confirmErrorState.value =
            uiState.newPassword.isNotEmpty() && !focusState.isFocused
    }
}
