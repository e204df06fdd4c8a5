/*
 * Shows AppTextField with sample text, a visible error message and maxLength 50; edits and clear
 * taps do nothing.
 */
package app.textfield

import androidx.compose.runtime.Composable

val TextFieldPreview: @Composable () -> Unit = {
    AppTextField(
        value = "Value",
        onValueChange = PreviewValueChangeIgnorer,
        label = "Label",
        errorText = "Message",
        showErrorText = true,
        onClear = {},
        maxLength = 50
    )
}
