/*
 * Shows a password change form whose values and validation flags all come from uiState, and sends
 * edits, submit and cleanup back as PasswordChangeEvent values through handleUiEvent. Two
 * LaunchedEffects act on state flags: when areCurrentEndNewPasswordMatched turns true, the screen
 * sends SubmitEvent and starts a snackbar coroutine. When passwordChangeStatus becomes non-null,
 * it pops itself and reports the result to settings. The new-password field, the requirement
 * checklist and the submit button read the same rule flags. Whether the new-password field has
 * focus is the only local state that changes how rule failures are shown.
 */
package passwordchange

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.ui.appbar.AppBar
import app.compose.button.AppButton
import app.settings.SettingsEvent
import app.textfield.AppTextField
import app.theme.AppThemeAccessor
import androidx.compose.ui.res.colorResource
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R
import indicator.AppCircularProgressIndicator
import kotlinx.coroutines.launch
import spacers.AppSpacerHorizontal
import spacers.AppSpacerVertical

/**
 * Holds no form data of its own: each field value and each rule result is read from uiState, so a
 * new uiState from the caller is what updates the screen.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun PasswordChangeScreen(
    navController: NavController,
    uiState: PasswordChangeUiState,
    handleUiEvent: (PasswordChangeEvent) -> Unit,
    handleSettingsUiEvent: (SettingsEvent) -> Unit,
) {
    val scaffoldState = rememberScaffoldState()
    // The keyboard controller is only handed to the button's click handler.
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Written only through the focus handler given to the new-password field. It decides whether
    // unmet rules show as errors and whether the checklist uses its critical colours.
    val isNewPasswordFocused = remember { mutableStateOf(false) }
    // colorResource is a composable call, so it can't run inside the remember block. The colour is
    // resolved here, and remember keeps the value from the first composition.
    val snackbarDefault = colorResource(R.color.gray_800)
    val snackbarColor = remember { mutableStateOf(snackbarDefault) }
    // Snackbars go through this host state rather than scaffoldState. It is the same object handed
    // to the coroutine at submit time and to the SnackbarHost below.
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the flag, so the effect reruns only when the flag changes. If the flag is already
    // true at first composition, the form submits at once; a true, false, true sequence submits
    // twice. The snackbar is launched on the remembered scope rather than in the effect, so a key
    // change does not cancel it.
    LaunchedEffect(key1 = uiState.areCurrentEndNewPasswordMatched) {
        if (uiState.areCurrentEndNewPasswordMatched) {
            handleUiEvent(PasswordChangeEvent.SubmitEvent)
            scope.launch(
                block = PasswordChangeSnackbarCoroutine(
                    snackbarState = snackbarHostState,
                    context = context,
                )
            )
        }
    }

    // Any non-null status ends the screen, whether it is a success or a failure. Settings gets
    // true only for SUCCESS, and BackEvent is sent only on success, after the back stack is
    // popped.
    LaunchedEffect(key1 = uiState.passwordChangeStatus) {
        if (uiState.passwordChangeStatus != null) {
            navController.popBackStack()
            handleSettingsUiEvent(
                SettingsEvent.ShowPasswordChangeStatus(
                    uiState.passwordChangeStatus == PasswordChangeResult.SUCCESS,
                )
            )
            if (uiState.passwordChangeStatus == PasswordChangeResult.SUCCESS) {
                handleUiEvent(PasswordChangeEvent.BackEvent)
            }
        }
    }

    // Keyed on Unit, so it is set up once when the screen enters composition. The handleUiEvent
    // captured at that point is the one PendingDisposable receives, even if later recompositions
    // pass a different lambda.
    DisposableEffect(Unit) {
        PendingDisposable(handleUiEvent)
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(id = R.string.change_password),
                icon = Icons.Filled.ArrowBack,
                onNavigationClick = NavigateBackAction(navController),
            )
        },
        backgroundColor = AppThemeAccessor.colors.background,
        content = { padding ->
            Column(modifier = Modifier.padding(padding), horizontalAlignment = Alignment.Start) {
                AppSpacerVertical(height = Dimens.gapLarge)
                // Both the error text and the error state of the current password field depend on
                // the single flag isCurrentPasswordIncorrect.
                AppTextField(
                    value = uiState.currentPassword,
                    onValueChange = CurrentPasswordChangedHandler(handleUiEvent),
                    label = stringResource(id = R.string.current_password),
                    showErrorText = uiState.isCurrentPasswordIncorrect,
                    errorText = stringResource(id = R.string.incorrect_password),
                    isError = uiState.isCurrentPasswordIncorrect,
                    keyboardType = KeyboardType.Password,
                )
                AppSpacerVertical(height = Dimens.gapMedium)
                // Exceeding the maximum length marks the field red whether or not it has focus.
                // Any other unmet rule marks it red only while it has focus; for example, a short
                // password with no digit is red while you type and plain after focus leaves. The
                // counter appears from 90 characters on, against the 100 passed as maxLength.
                AppTextField(
                    value = uiState.newPassword,
                    onValueChange = NewPasswordChangedHandler(handleUiEvent),
                    label = stringResource(id = R.string.new_password),
                    isError =
                    uiState.exceedsMaxLength || ((!uiState.hasMinLength || !uiState.hasOneLowerCaseCharacter || !uiState.hasOneUpperCaseCharacter || !uiState.hasOneNumber || !uiState.hasOneSpecialCharacter || !uiState.isDifferentFromUsername) && isNewPasswordFocused.value),
                    showCounter = uiState.newPassword.length > 89,
                    maxLength = 100,
                    keyboardType = KeyboardType.Password,
                    onFocusChanged = ConfirmPasswordFocusHandler(
                        isNewPasswordFocused,
                        uiState
                    ),
                )
                AppSpacerVertical(height = Dimens.gapMedium)
                // The checklist gets the same focus flag, so its colours switch to critical only
                // while the new password is being edited.
                NewPasswordRequirements(
                    modifier = Modifier.padding(
                        PaddingValues(
                            start = Dimens.paddingLarge,
                            end = Dimens.paddingLarge,
                        )
                    ),
                    uiState = uiState,
                    isActive = isNewPasswordFocused.value,
                )
                AppSpacerVertical(height = Dimens.gapLarge)
                // With an empty confirmation there is no mismatch error. After one character, the
                // error shows until areNewEndConfirmedPasswordsMatched is true.
                AppTextField(
                    value = uiState.confirmedPassword,
                    onValueChange = ConfirmPasswordChangedHandler(handleUiEvent),
                    label = stringResource(id = R.string.confirm_new_password),
                    showErrorText =
                    uiState.confirmedPassword.isNotEmpty() && !uiState.areNewEndConfirmedPasswordsMatched,
                    errorText = stringResource(id = R.string.passwords_do_not_match),
                    isError =
                    uiState.confirmedPassword.isNotEmpty() && !uiState.areNewEndConfirmedPasswordsMatched,
                    keyboardType = KeyboardType.Password,
                )
                AppSpacerVertical(height = Dimens.gapMedium)

                // The button needs all six rule flags true, no max-length overflow and a matching
                // confirmation. It does not look at the current password field or at focus. For
                // example, if every rule holds but the confirmation differs by one character, the
                // button stays disabled.
                val isPasswordChangeButtonEnabled = uiState.hasMinLength
                        && uiState.hasOneLowerCaseCharacter
                        && uiState.hasOneUpperCaseCharacter
                        && uiState.hasOneNumber
                        && uiState.hasOneSpecialCharacter
                        && uiState.isDifferentFromUsername
                        && !uiState.exceedsMaxLength
                        && uiState.areNewEndConfirmedPasswordsMatched

                AppButton(
                    text = stringResource(R.string.change_password),
                    modifier = Modifier.padding(
                        PaddingValues(
                            start = Dimens.paddingLarge,
                            end = Dimens.paddingLarge,
                        )
                    ),
                    enabled = isPasswordChangeButtonEnabled,
                    onClick = FocusClearHandler(keyboardController, handleUiEvent),
                )
            }
            if (uiState.processing){
                AppCircularProgressIndicator()
            }
        },
    )

    // Placed after the Scaffold and driven by snackbarHostState, not by scaffoldState's own host.
    // PasswordChangeScaffoldContent(data) returns a composable that is invoked at once. The
    // background comes from snackbarColor.
    SnackbarHost(hostState = snackbarHostState) { data ->
        Snackbar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = snackbarColor.value,
            content = { PasswordChangeScaffoldContent(data)() },
        )
    }
}

/**
 * Lays out two fixed heading texts, then six requirement rows in a fixed order. Each row is bound
 * to one rule flag in uiState and shares the same focus-driven isActive value.
 */
@Composable
private fun NewPasswordRequirements(
    modifier: Modifier = Modifier,
    uiState: PasswordChangeUiState,
    isActive: Boolean,
) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Text(
            text = stringResource(id = R.string.new_password_can_not_be_same_as_current_one),
            modifier = Modifier.fillMaxWidth(),
            color = AppThemeAccessor.colors.onSurface,
            fontSize = Dimens.textSizeSmall,
        )
        AppSpacerVertical(height = Dimens.dividerHeight)
        Text(
            text = stringResource(id = R.string.password_must),
            modifier = Modifier.fillMaxWidth(),
            color = AppThemeAccessor.colors.onSurface,
            fontSize = Dimens.textSizeSmall,
        )
        AppSpacerVertical(height = Dimens.dividerHeight)
        val passwordRequirementLength = stringResource(id = R.string.be_at_least_8_characters_long)
        // Each row gets only its own flag, so rows change state independently as the new password
        // is edited.
        NewPasswordRequirement(
            text = passwordRequirementLength,
            isValid = uiState.hasMinLength,
            isActive = isActive,
        )
        AppSpacerVertical(height = Dimens.dividerHeight)
        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_special_character),
            isValid = uiState.hasOneSpecialCharacter,
            isActive = isActive,
        )
        AppSpacerVertical(height = Dimens.dividerHeight)
        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_number),
            isValid = uiState.hasOneNumber,
            isActive = isActive,
        )
        AppSpacerVertical(height = Dimens.dividerHeight)
        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_uppercase_letter),
            isValid = uiState.hasOneUpperCaseCharacter,
            isActive = isActive,
        )
        AppSpacerVertical(height = Dimens.dividerHeight)
        NewPasswordRequirement(
            text = stringResource(id = R.string.have_at_least_1_lowercase_letter),
            isValid = uiState.hasOneLowerCaseCharacter,
            isActive = isActive,
        )
        AppSpacerVertical(height = Dimens.dividerHeight)
        NewPasswordRequirement(
            text = stringResource(id = R.string.be_different_from_username),
            isValid = uiState.isDifferentFromUsername,
            isActive = isActive,
        )
    }
}

/**
 * Draws one row in one of three states. When valid, it shows a check icon and success text. When
 * invalid and active, it shows a point icon and critical text. When invalid and inactive, it shows
 * a point icon in the default icon colour with onSurface text. For example, hasOneNumber false
 * while the field has focus gives a critical icon and text. The modifier parameter is applied only
 * to the Text.
 */
@Composable
private fun NewPasswordRequirement(
    modifier: Modifier = Modifier,
    text: String,
    isValid: Boolean,
    isActive: Boolean,
) {
    Column {
        Row {
            // The fixed 16dp box keeps every row's text at the same offset whichever icon is
            // drawn. The check icon is sized to fill the box, while the point icon keeps its own
            // size, centred.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center,
            ) {
                if (isValid) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = colorResource(R.color.text_success),
                    )
                } else {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_point),
                        contentDescription = "",
                        tint = if (isActive) {
                            colorResource(R.color.text_critical)
                        } else {
                            colorResource(R.color.icon_default)
                        },
                    )
                }
            }
            AppSpacerHorizontal(width = Dimens.dividerHeight)
            Text(
                text = text,
                modifier = modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                color = if (isValid) {
                    colorResource(R.color.text_success)
                } else {
                    if (isActive) {
                        colorResource(R.color.text_critical)
                    } else {
                        AppThemeAccessor.colors.onSurface
                    }
                },
                fontSize = Dimens.textSizeSmall,
            )
        }
    }
}
