/*
 * Shows a Material 3 alert dialog holding one single-line text field. OK passes the typed text to
 * onConfirmation, and Cancel or a dismiss request calls onDismissRequest.
 */
package app.dialog

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.gpstrackingstore.trackhawkgps.R

/** A dialog that asks for one line of text and hands it to [onConfirmation]. */
@Composable
fun AppInputDialog(
    title: String,
    onDismissRequest: () -> Unit,
    onConfirmation: (String) -> Unit,
) {
    // The field starts empty. Being remembered, it keeps the typed text across recompositions, but
    // not once the dialog leaves the composition.
    val text = remember { mutableStateOf("") }

    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(text = title) },
        text = {
            OutlinedTextField(
                value = text.value,
                onValueChange = { text.value = it },
                singleLine = true,
            )
        },
        confirmButton = {
            TextButton(onClick = { onConfirmation(text.value) }) {
                // OK only calls onConfirmation with the text as typed, even when it is empty;
                // closing the dialog is left to the caller.
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
    )
}
