/*
 * A single-line, square-cornered text field for the notification's name, controlled by the caller.
 * It shows title, reports each edit through onValueChange, and displays whatever value is passed
 * back. isExpanded switches the label text and the error styling together.
 */
package app.notification.type2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R

/**
 * The notification's name field; while the name is not valid ([isExpanded]) it shows the error
 * look and says the name can't be empty.
 */
@Composable
fun NotificationNameTextField(
    title: String,
    isExpanded: Boolean,
    onValueChange: (String) -> Unit
) {
    // Read here, during composition, so the Done action below can clear focus later.
    val focusManager = LocalFocusManager.current
    // In the error state the label's text is swapped for the cant_be_empty string rather than
    // added to it. RoundedCornerShape(0.dp) gives square corners so the field lines up with the
    // neighbouring form rows. Done on the keyboard only clears focus, which closes the keyboard;
    // it runs no save or check.
    TextField(
        value = title,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(color = AppThemeAccessor.colors.onSurface, fontSize = Dimens.textSizeMedium),
        label = {
            Text(
                text = stringResource(if (isExpanded) R.string.cant_be_empty else R.string.name),
                fontSize = Dimens.textSizeSmall
            )
        },
        isError = isExpanded,
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
        singleLine = true,
        shape = RoundedCornerShape(0.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = AppThemeAccessor.colors.surface,
            unfocusedIndicatorColor = AppThemeAccessor.colors.outline
        )
    )
}
