/*
 * Draws the edit form for a parameter-in-message notification from the view model's uiState2 flow.
 * Each field reads its value from that state, and each edit goes back to the view model as an
 * event through onUiEvent. Choosing units, choosing a parameter and going back are left to the
 * caller's callbacks. The processing outcome is passed to the caller, and a progress indicator is
 * drawn over the form while processing runs.
 */
package app.notification.paraminmessage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.button.AppRadioButtonGroup
import app.compose.button.appSelectionButton
import app.notification.type.NotificationEvent
import app.notification.type.Outcome
import app.notification.type2.EventRegistrationSwitch
import app.notification.type2.ItemSelectionButton
import app.notification.type2.NotificationNameTextField
import app.notification.type2.NotificationTypeTopBar
import app.textfield.AppRangeDoubleTextField
import app.theme.AppThemeAccessor
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerVertical

@Composable
fun ParamInMessageNotificationScreen(
    viewModel: ParamInMessageNotificationViewModel,
    onSelectUnits: () -> Unit,
    onSelectParameters: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (status: Outcome) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    // collectAsState recomposes the screen on every emission, and reading uiState.value inside
    // lambdas gets the latest state at click time.
    val uiState = viewModel.uiState2.collectAsState()
    // The effect is keyed on the outcome, so it runs again only when the outcome value changes,
    // and a null outcome does not trigger the callback.
    LaunchedEffect(uiState.value.outcome) {
        uiState.value.outcome?.let {
            onNotificationProcessingStatus(it)
        }
    }

    // The top bar's save action does not build anything here; it only sends
    // NotificationEvent.Empty to the view model.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = AppThemeAccessor.colors.background,
        topBar = {
            NotificationTypeTopBar(
                isNew = uiState.value.isLoading,
                title = stringResource(id = R.string.notification_param_in_msg_name),
                onSaveNotification = { viewModel.onUiEvent(NotificationEvent.Empty) },
                onNavigateBack = onNavigateBack
            )
        }
    ) {
        // padding(it) applies the Scaffold's content padding so the form starts below the top bar,
        // and verticalScroll lets the whole form scroll when it is taller than the screen.
        Column(
            modifier = Modifier
                .padding(it)
                .verticalScroll(
                    state = rememberScrollState(),
                    enabled = true
                ),
        ) {
            AppSpacerVertical(height = Dimens.gapLarge)
            NotificationNameTextField(
                title = uiState.value.title,
                isExpanded = uiState.value.isExpanded,
                onValueChange = { viewModel.onUiEvent(NotificationEvent.EnterNotificationName(it)) }
            )
            AppSpacerVertical(height = Dimens.gapSmall)
            // The button shows the names of the current types; tapping it only calls onSelectUnits
            // and does not change the list itself.
            ItemSelectionButton(
                title = stringResource(id = R.string.navigation_objects),
                values = uiState.value.types.map { t -> t.name },
                isError = uiState.value.isAllowed,
                onItemSelection = { onSelectUnits() }
            )
            AppSpacerVertical(height = Dimens.gapSmall)
            // With no parameter chosen, the button text falls back to the "select parameter"
            // string and isEnabled is false. selectedParameterIncorrect switches on the "can't be
            // empty" error, and the divider shows only when at least one type is present.
            appSelectionButton(
                fieldHeader = stringResource(id = R.string.parameter),
                buttonMainText = uiState.value.selectedParameter.ifEmpty {
                    stringResource(id = R.string.select_parameter)
                },
                isCorrect = !uiState.value.selectedParameterIncorrect,
                errorMessage = stringResource(id = R.string.cant_be_empty),
                showDivider = uiState.value.types.isNotEmpty(),
                isEnabled = uiState.value.selectedParameter.isNotEmpty(),
                isClickable = true,
                onButtonClick = { onSelectParameters() }
            )
            AppSpacerVertical(height = Dimens.gapSmall)
            // Both limits are shown from state, each edit is sent as LowLimitChanged or
            // HighLimitChanged, and the two correctness flags mark each field's error on its own.
            AppRangeDoubleTextField(
                title = stringResource(R.string.value_range),
                firstLabel = stringResource(id = R.string.from),
                firstValue = uiState.value.lowLimit,
                secondLabel = stringResource(id = R.string.to),
                secondValue = uiState.value.highLimit,
                isFirstCorrect = uiState.value.isLowLimitCorrect,
                isSecondCorrect = uiState.value.isHighLimitCorrect,
                onFirstValueChange = { value ->
                    viewModel.onUiEvent(LowLimitChanged(value))
                },
                onSecondValueChange = { value ->
                    viewModel.onUiEvent(HighLimitChanged(value))
                }
            )
            AppSpacerVertical(height = Dimens.gapLarge)
            // The option order must match the index mapping: index 0 means in range and 1 means
            // out of range. For example, picking the second option sends UpdateTrigger(false), the
            // same 0/1 convention as the "type" field in the parameter JSON.
            AppRadioButtonGroup(
                title = stringResource(R.string.trigger),
                options = listOf(
                    stringResource(R.string.in_range),
                    stringResource(R.string.out_of_range)
                ),
                selectedIndex = if (uiState.value.triggerInRange) 0 else 1,
                onOptionSelected = { index ->
                    viewModel.onUiEvent(UpdateTrigger(triggerInRange = index == 0))
                }
            )
            AppSpacerVertical(height = Dimens.paddingLarge)
            // Toggling the switch sends the new checked value as ToggleEventRegistration.
            EventRegistrationSwitch(
                eventRegistrationAllowed = uiState.value.eventRegistrationAllowed,
                eventRegistrationEnabled = uiState.value.eventRegistrationEnabled,
                onCheckedChange = { viewModel.onUiEvent(NotificationEvent.ToggleEventRegistration(it)) },
            )
        }
        // Placed after the Column in the Scaffold content, so the indicator draws over the form
        // while notificationProcessing is true.
        if (uiState.value.notificationProcessing) {
            AppCircularProgressIndicator()
        }
    }
}
