/*
 * Shows AppSearchTextField with empty text; SearchValueChangeIgnorer drops every edit.
 */
package app.textfield

import androidx.compose.runtime.Composable

val SearchTextFieldPreview: @Composable () -> Unit = {
    AppSearchTextField(
        value = "",
        onValueChange = SearchValueChangeIgnorer::invoke
    )
}
