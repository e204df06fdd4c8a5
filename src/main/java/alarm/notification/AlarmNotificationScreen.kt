/*
 * Shows the alarm (SOS) notification settings form and sends the user's input back to the view
 * model as NotificationEvent values. The form has a name field, a unit selection button and an
 * event registration switch, all drawn from the view model's state flow. A progress indicator
 * covers the form while the notification is being processed. Each new processing status goes to
 * the caller once. Picking units is handed to the caller through onSelectUnits rather than to the
 * view model.
 */
package alarm.notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.notification.type.NotificationEvent
import app.notification.type.Outcome
import app.notification.type2.EventRegistrationSwitch
import app.notification.type2.ItemSelectionButton
import app.notification.type2.NotificationNameTextField
import app.notification.type2.NotificationTypeTopBar
import app.theme.AppThemeAccessor
import app.theme.Dimens.gapLarge
import app.theme.Dimens.gapSmall
import com.gpstrackingstore.trackhawkgps.R
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerVertical

@Composable
fun AlarmNotificationScreen(
    viewModel: AlarmNotificationViewModel,
    onSelectUnits: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (Outcome) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    // Each state the view model emits recomposes the screen, and the delegate gives direct access
    // to the current AlarmNotificationUiState.
    val state by viewModel.state.collectAsState()

    // The effect is keyed on the status, so it restarts only when the status changes. Emitting the
    // same status again does not call the callback a second time, and a null status reports
    // nothing.
    LaunchedEffect(state.notificationProcessingStatus) {
        state.notificationProcessingStatus?.let { status ->
            onNotificationProcessingStatus(status)
        }
    }

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            NotificationTypeTopBar(
                isNew = state.notificationCreating,
                title = stringResource(R.string.alarm_sos),
                onSaveNotification = {
                    viewModel.onUiEvent(NotificationEvent.Empty)
                },
                onNavigateBack = onNavigateBack
            )
        },
        backgroundColor = AppThemeAccessor.colors.background,
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues = paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppSpacerVertical(height = gapLarge)
                // The field's error styling follows notificationNameIncorrect. Each edit sends the
                // whole current text, not a single character.
                NotificationNameTextField(
                    title = state.notificationName,
                    isExpanded = state.notificationNameIncorrect,
                    onValueChange = { name ->
                        viewModel.onUiEvent(NotificationEvent.EnterNotificationName(name))
                    }
                )
                AppSpacerVertical(height = gapSmall)
                // Only unit names are shown. The click ignores which item was touched and always
                // opens the caller's unit selection.
                ItemSelectionButton(
                    title = stringResource(R.string.navigation_objects),
                    values = state.units.map { it.name },
                    isError = state.unitListIncorrect,
                    onItemSelection = { onSelectUnits() }
                )
                AppSpacerVertical(height = gapSmall)
                // Both flags are passed, so the switch can be shown but disabled when registration
                // is not allowed.
                EventRegistrationSwitch(
                    eventRegistrationAllowed = state.eventRegistrationAllowed,
                    eventRegistrationEnabled = state.eventRegistrationEnabled,
                    onCheckedChange = { isVisible ->
                        viewModel.onUiEvent(NotificationEvent.ToggleEventRegistration(isVisible))
                    }
                )
            }
            if (state.notificationProcessing) {
                // It is emitted after the Column in the same content slot, so it is drawn on top
                // of the form instead of below it.
                AppCircularProgressIndicator()
            }
        }
    )
}
