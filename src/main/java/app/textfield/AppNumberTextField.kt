/*
 * Sets up AppBaseTextField as a single-line number field with square corners, the surface colour
 * and the outline colour for the unfocused indicator; the error look shows while isInputCorrect is
 * false.
 */
package app.textfield

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.Dimens

/** Single-line field for a number: label (hint), placeholder while empty, error look while the input is not correct. */
@Composable
fun AppNumberTextField(
    hint: String,
    placeholder: String,
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isInputCorrect: Boolean = true
) {
    // Read here so the keyboard's Done action can take focus away from the field.
    val focusManager = LocalFocusManager.current
    // The number keyboard only changes which keys are offered; onValueChange still gets whatever
    // text arrives, so checking the number is up to the caller, which reports the result back
    // through isInputCorrect.
    AppBaseTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(color = AppThemeAccessor.colors.onSurface, fontSize = Dimens.textSizeMedium),
        label = { Text(text = hint, fontSize = Dimens.textSizeSmall) },
        placeholder = { Text(text = placeholder, fontSize = Dimens.textSizeMedium) },
        isError = !isInputCorrect,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        singleLine = true,
        shape = RoundedCornerShape(0.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = AppThemeAccessor.colors.surface,
            unfocusedIndicatorColor = AppThemeAccessor.colors.outline
        )
    )
}
