package app.notification.type2

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.theme.AppThemeAccessor
import app.ui.appbar.AppBar
import com.gpstrackingstore.trackhawkgps.R

/**
 * The top bar of a notification form: the notification type's name, a back arrow, and the action
 * that creates the notification (a new one) or saves it (one being edited).
 */
@Composable
fun NotificationTypeTopBar(
    isNew: Boolean,
    title: String,
    onSaveNotification: () -> Unit,
    onNavigateBack: () -> Unit
) {
    AppBar(
        title = title,
        onNavigationClick = onNavigateBack,
        actions = {
            TextButton(onClick = onSaveNotification) {
                Text(
                    text = stringResource(if (isNew) R.string.create else R.string.save),
                    color = AppThemeAccessor.colors.onPrimary
                )
            }
        }
    )
}
