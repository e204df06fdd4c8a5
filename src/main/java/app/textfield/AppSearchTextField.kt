/*
 * Sets up AppBaseTextField as a single-line search field with square corners and no visible
 * indicator line in any state; its label and icons are shared composables held in
 * AppSearchTextFieldSingletons.
 */
package app.textfield

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.IconButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.Dimens

/** Single-line search field: "Search" label, search icon, and a clear button while there is text. */
@Composable
fun AppSearchTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    AppBaseTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(color = AppThemeAccessor.colors.onSurface, fontSize = Dimens.textSizeMedium),
        label = AppSearchTextFieldSingletons.content2,
        leadingIcon = AppSearchTextFieldSingletons.content3,
        trailingIcon = if (value.isNotEmpty()) {
            { IconButton(onClick = { onValueChange("") }, content = AppSearchTextFieldSingletons.content4) }
        } else {
            // With no text there is no trailing icon at all; with text, the button clears it by
            // sending an empty string through onValueChange, so the caller's state, not the field,
            // drops the text.
            null
        },
        singleLine = true,
        shape = RoundedCornerShape(0.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = AppThemeAccessor.colors.surface,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent
        )
    )
}
