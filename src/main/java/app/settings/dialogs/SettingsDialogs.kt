package app.settings.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import app.compose.button.AppRadioButtonGroup
import app.dialog.AppDialog
import app.ringtone.RingtonePlayer
import app.theme.AppThemeAccessor
import app.theme.Dimens.paddingSmall
import com.gpstrackingstore.trackhawkgps.R
import settings.AutoLockMode
import settings.NotificationSound
import settings.ThemeMode

/** Picks the app theme; a choice is applied at once and closes the dialog. */
@Composable
fun ThemeDialog(themeMode: ThemeMode, onDismiss: () -> Unit, onSelect: (ThemeMode) -> Unit) {
    ChoiceDialog(
        title = stringResource(R.string.settings_theme),
        options = ThemeMode.values().map { stringResource(it.labelRes) },
        selectedIndex = themeMode.ordinal,
        onClose = onDismiss,
        onOptionSelected = { index ->
            onSelect(ThemeMode.values()[index])
            onDismiss()
        }
    )
}

/** Picks the screen auto-lock mode; a choice is applied at once and closes the dialog. */
@Composable
fun AutoLockDialog(autoLock: AutoLockMode, onDismiss: () -> Unit, onSelect: (AutoLockMode) -> Unit) {
    ChoiceDialog(
        title = stringResource(R.string.settings_autolock),
        options = AutoLockMode.values().map { stringResource(it.labelRes) },
        selectedIndex = autoLock.ordinal,
        onClose = onDismiss,
        onOptionSelected = { index ->
            onSelect(AutoLockMode.values()[index])
            onDismiss()
        }
    )
}

/**
 * Picks the notification sound: each choice is applied and played, so the user can listen to
 * several; closing the dialog ([onStop]) stops the sound.
 */
@Composable
fun RingtoneDialog(
    ringtone: NotificationSound,
    ringtonePlayer: RingtonePlayer,
    onStop: () -> Unit,
    onSelect: (NotificationSound) -> Unit
) {
    ChoiceDialog(
        title = stringResource(R.string.sound),
        options = NotificationSound.values().map { stringResource(it.labelRes) },
        selectedIndex = ringtone.ordinal,
        onClose = onStop,
        onOptionSelected = { index ->
            val sound = NotificationSound.values()[index]
            onSelect(sound)
            ringtonePlayer.playRingtone(sound)
        }
    )
}

/**
 * Shown when the server reports that push notifications of this app are turned off because other
 * (removed) apps of the user are registered: [onClick] stops the notifications of those apps,
 * [onReset] keeps them and registers this app again; either answer, or a tap outside, closes it ([onDismiss]).
 */
@Composable
fun HideBadgeDialog(onDismiss: () -> Unit, onClick: () -> Unit, onReset: () -> Unit) {
    AppDialog(
        title = null,
        message = stringResource(R.string.remove_remote_apps_body),
        positiveButtonText = stringResource(R.string.yes),
        negativeButtonText = stringResource(R.string.no),
        onDismissRequest = onDismiss,
        onPositiveButtonClick = onClick,
        onNegativeButtonClick = onReset
    )
}

@Composable
private fun ChoiceDialog(
    title: String,
    options: List<String>,
    selectedIndex: Int,
    onClose: () -> Unit,
    onOptionSelected: (Int) -> Unit
) {
    Dialog(onDismissRequest = onClose) {
        Column(modifier = Modifier.background(AppThemeAccessor.colors.background)) {
            AppRadioButtonGroup(
                title = title,
                options = options,
                selectedIndex = selectedIndex,
                onOptionSelected = onOptionSelected
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingSmall),
                horizontalArrangement = Arrangement.End
            ) {
                TextButton(onClick = onClose) {
                    Text(text = stringResource(R.string.cancel))
                }
            }
        }
    }
}
