/*
 * Builds a single-line Compose text input on top of AppBaseTextField, adding optional auto-focus,
 * focus tracking, password masking with a visibility toggle, a clear button and a helper row
 * beneath the field. Focus state reported by the field's modifier is kept locally so the label can
 * change color, and it is also forwarded to the caller. The text itself is never held here: every
 * edit goes to onValueChange, and the caller's value drives what is shown, whether the clear
 * button appears and the character counter.
 */
package app.textfield

import androidx.compose.ui.res.colorResource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.Dimens.textSizeMedium as fontSizeMedium
import app.theme.Dimens.textSizeSmall as fontSizeSmall
import app.theme.Dimens.gapMedium as helperTextHeight
import app.theme.Dimens.smallSpacing as spacingSmall
import com.gpstrackingstore.trackhawkgps.R

@Composable
@Suppress("LongMethod", "LongParameterList")
internal fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    contentPadding: PaddingValues = TextFieldDefaults.textFieldWithoutLabelPadding(),
    enabled: Boolean = true,
    showErrorText: Boolean = false,
    errorText: String = "",
    isError: Boolean = false,
    showCounter: Boolean = false,
    maxLength: Int = 0,
    keyboardType: KeyboardType = KeyboardType.Text,
    autoFocus: Boolean = false,
    imeAction: ImeAction = ImeAction.Done,
    onFocusChanged: ((FocusState) -> Unit)? = null,
    onClear: (() -> Unit)? = null
) {
    // Starts false on each new composition, so password input begins masked; it is flipped only by
    // the trailing visibility button.
    val passwordVisible = remember { mutableStateOf(false) }
    // The same remembered requester is attached through the modifier below and used by the
    // auto-focus effect, so both refer to one focus target across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Mirrors the field's focus so the label color can react to it; it is written only from the
    // onFocusChanged callback.
    val isFocused = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so it runs once when the field enters composition; setting autoFocus to true
    // later does not request focus again.
    LaunchedEffect(Unit) {
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }

    Column(modifier = modifier) {
        AppBaseTextField(
            value = value,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    onFocusChanged?.invoke(focusState)
                    // The caller's callback runs first, then the local flag is updated, and each
                    // focus change triggers both.
                    isFocused.value = focusState.isFocused
                },
            textStyle = TextStyle(
                color = if (enabled) {
                    AppThemeAccessor.colors.onSurface
                } else {
                    // A disabled field uses this fixed resource color for its text instead of the
                    // theme's onSurface color.
                    colorResource(R.color.text_disabled)
                },
                fontSize = fontSizeMedium
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = AppThemeAccessor.colors.surface,
                unfocusedIndicatorColor = AppThemeAccessor.colors.outline
            ),
            shape = RoundedCornerShape(0.dp),
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                }
            ),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = keyboardType,
                imeAction = imeAction
            ),
            // Password input is masked until revealed; all other input stays readable
            visualTransformation = if (
                (keyboardType == KeyboardType.Password || keyboardType == KeyboardType.NumberPassword) &&
                !passwordVisible.value
            ) {
                PasswordVisualTransformation()
            } else {
                VisualTransformation.None
            },
            onValueChange = { newValue ->
                onValueChange(newValue)
            },
            label = {
                if (label != null) {
                    // Priority is disabled, then error, then focused, then default: an enabled
                    // field with isError true shows the error color even while it is focused.
                    val labelColor = if (enabled) {
                        when {
                            isError -> AppThemeAccessor.colors.error
                            isFocused.value -> AppThemeAccessor.colors.primary
                            else -> AppThemeAccessor.colors.onSurfaceVariant
                        }
                    } else {
                        colorResource(R.color.text_disabled)
                    }
                    Text(
                        text = label,
                        color = labelColor,
                        fontSize = fontSizeSmall,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1
                    )
                }
            },
            trailingIcon = {
                // Trailing slot: password visibility toggle or clear button
                if (keyboardType == KeyboardType.Password) {
                    // The icon shows the action the button will take: while the password is
                    // visible it offers the visibility-off icon, which masks it again.
                    val icon = ImageVector.vectorResource(
                        if (passwordVisible.value) R.drawable.ic_visibility_off else R.drawable.ic_visibility
                    )
                    IconButton(
                        onClick = {
                            passwordVisible.value = !passwordVisible.value
                        },
                        content = TextFieldIconSlot(icon)
                    )
                } else if (onClear != null && value.isNotEmpty()) {
                    // Shown only when the caller supplies onClear and the current value is
                    // non-empty, so typing the first character makes the button appear and
                    // clearing hides it.
                    IconButton(
                        onClick = ClearClickHandler(onClear)::invoke
                    ) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                }
            },
            contentPadding = contentPadding,
            enabled = enabled,
            isError = isError,
            singleLine = true
        )
        // The row has a fixed height even when neither the error text nor the counter is shown, so
        // toggling them does not move the content around the field.
        Row(
            modifier = Modifier
                .height(helperTextHeight)
                .padding(start = spacingSmall, end = spacingSmall)
        ) {
            // With the counter also shown, the 2f and 1f weights give the error text two thirds of
            // the row width; on its own it fills the whole row.
            if (showErrorText) {
                Text(
                    text = errorText,
                    modifier = Modifier.weight(2f),
                    color = if (isError) AppThemeAccessor.colors.error else AppThemeAccessor.colors.onSurfaceVariant,
                    fontSize = fontSizeSmall
                )
            }
            if (showCounter) {
                // Shows the caller's current length over maxLength, for example "7/20"; with the
                // default maxLength of 0 it reads "7/0". onValueChange above passes every value
                // through unchanged, so this text only reports the limit.
                Text(
                    text = "${value.length}/$maxLength",
                    modifier = Modifier.weight(1f),
                    color = if (isError) AppThemeAccessor.colors.error else AppThemeAccessor.colors.onSurfaceVariant,
                    fontSize = fontSizeSmall,
                    textAlign = TextAlign.End
                )
            }
        }
    }
}
