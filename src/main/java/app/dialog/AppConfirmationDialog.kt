/*
 * Shows a yes/no confirmation through AppDialog with a message and no title. The button labels
 * default to the yes and no string resources.
 */
package app.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gpstrackingstore.trackhawkgps.R

@Composable
fun AppConfirmationDialog(
    message: String,
    confirmText: String = stringResource(id = R.string.yes),
    dismissText: String = stringResource(id = R.string.no),
    onDismissRequest: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Confirm goes to onConfirm. The negative button gets an empty click handler, so dismissal is
    // reported only through onDismissRequest.
    AppDialog(
        title = null,
        message = message,
        positiveButtonText = confirmText,
        negativeButtonText = dismissText,
        onDismissRequest = onDismissRequest,
        onPositiveButtonClick = onConfirm,
        onNegativeButtonClick = {}
    )
}
