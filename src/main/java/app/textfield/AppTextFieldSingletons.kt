/*
 * Holds shared references to the close-icon lambda and the text-field preview lambda.
 */
package app.textfield

import androidx.compose.runtime.Composable

/* Compose lambda holder (content1..content2). */
internal object AppTextFieldSingletons {
    val content1: @Composable () -> Unit = CloseIconContent

    val content2: @Composable () -> Unit = TextFieldPreview
}
