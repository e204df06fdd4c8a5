/*
 * Draws the login screen: a logo centred above a single login button, both on the theme
 * background. A tap sends SingleLoginUiEvent.Login, but only from inside runIfConnected, which is
 * given the current context. A long press opens an input dialog, and the text confirmed there is
 * sent as SingleLoginUiEvent.AuthHash. The screen holds no state of its own apart from whether the
 * dialog is showing, and it hands every decision to the caller's handleUiEvent.
 */
package app.account.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.button.AppButton
import app.dialog.AppInputDialog
import app.network.runIfConnected
import app.theme.AppThemeAccessor
import app.theme.Dimens.paddingMedium
import com.gpstrackingstore.trackhawkgps.R

@Composable
fun SingleLoginScreen(
    handleUiEvent: (SingleLoginUiEvent) -> Unit
) {
    val context = LocalContext.current
    // Held with remember, not rememberSaveable, so the open dialog survives recomposition but not
    // recreation of the composition.
    val showAuthHashDialog = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppThemeAccessor.colors.background)
    ) {
        // weight(1f) gives this Box all the height the button leaves free, so the logo is centred
        // in that space and the button sits at the bottom of the column.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.Center
        ) {

            Image(
                painter = painterResource(R.drawable.thlogo),
                contentDescription = "",
                modifier = Modifier.padding(start = 60.dp, end = 60.dp)
            )
        }

        // The long press only flips the local flag and sends no event. The dialog path adds no
        // connectivity check of its own.
        AppButton(
            text = stringResource(R.string.login),
            modifier = Modifier.padding(paddingMedium),
            onLongClick = { showAuthHashDialog.value = true },
            onClick = {
                runIfConnected(context) {
                    // Runs only if runIfConnected invokes its block. Otherwise the tap produces no
                    // event.
                    handleUiEvent(SingleLoginUiEvent.Login)
                }
            },
        )
    }

    // The dialog is part of the composition only while the flag is true. onDismissRequest clears
    // the flag, which removes the dialog on the next recomposition.
    if (showAuthHashDialog.value) {
        // The confirmed text is wrapped unchanged, with no trimming or empty check, in an AuthHash
        // event.
        AppInputDialog(
            title = "Enter AuthHash",
            onDismissRequest = { showAuthHashDialog.value = false },
            onConfirmation = { authHash: String ->
                handleUiEvent(SingleLoginUiEvent.AuthHash(authHash))
            },
        )
    }
}
