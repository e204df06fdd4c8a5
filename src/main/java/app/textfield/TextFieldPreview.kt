package app.textfield

import androidx.compose.runtime.Composable

val TextFieldPreview: @Composable () -> Unit = {
    AppTextField(
        value = "Value",
        onValueChange = PreviewValueChangeIgnorer,
        title = "Label",
        singleLine = true,
        errorMessage = "Message",
        errorEnabled = true,
        showClearButton = true,
        maxLength = 50
    )
}
