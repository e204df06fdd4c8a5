package app.dialog

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.gpstrackingstore.trackhawkgps.R

/** Dialog asking for one line of text; OK hands the text on and closes the dialog. */
@Composable
fun AppInputDialog(
    title: String,
    onDismissRequest: () -> Unit,
    onConfirmation: (String) -> Unit,
) {
    val text = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(text = title) },
        text = {
            TextField(
                value = text.value,
                onValueChange = { text.value = it },
                singleLine = true
            )
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirmation(text.value)
                    onDismissRequest()
                }
            ) {
                Text(text = stringResource(R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = stringResource(R.string.cancel))
            }
        }
    )
}
