/*
 * Renders the speed notification editor from the view model's uiState and sends every edit back as
 * a UI event through onUiEvent. The control type decides which input is shown: a tolerance field
 * for ROAD, a min/max range for any other type. Unit selection and navigation are handed to the
 * caller's callbacks, and each new outcome is reported through onNotificationProcessingStatus.
 */
package speedlimit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.compose.button.AppRadioButtonGroup
import app.notification.type.NotificationEvent.Empty
import app.notification.type.NotificationEvent.EnterNotificationName
import app.notification.type.NotificationEvent.ToggleEventRegistration
import app.notification.type.Outcome
import app.notification.type2.EventRegistrationSwitch
import app.notification.type2.ItemSelectionButton
import app.notification.type2.NotificationNameTextField
import app.notification.type2.NotificationTypeTopBar
import app.textfield.AppNumberTextField
import app.textfield.AppRangeTextField
import app.theme.AppThemeAccessor
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerVertical
import speedlimit.SpeedNotificationUiState.SpeedLimitType

@Composable
fun SpeedNotificationScreen(
    viewModel: SpeedNotificationViewModel,
    onSelectUnits: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (Outcome) -> Unit,
) {
    val scaffoldState = rememberScaffoldState()
    // collectAsState recomposes the screen on each new uiState value.
    val viewState by viewModel.uiState.collectAsState()

    // Keyed on outcome, the effect reruns only when the outcome changes, so an equal outcome
    // arriving again is not reported twice; a null outcome is ignored.
    LaunchedEffect(viewState.outcome) {
        viewState.outcome?.let { onNotificationProcessingStatus(it) }
    }

    // The save action in the top bar sends Empty to the view model rather than calling a save
    // method directly.
    Scaffold(
        scaffoldState = scaffoldState,
        backgroundColor = AppThemeAccessor.colors.background,
        topBar = {
            NotificationTypeTopBar(
                viewState.isLoading,
                stringResource(R.string.speed),
                onSaveNotification = { viewModel.onUiEvent(Empty) },
                onNavigateBack = onNavigateBack,
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            AppSpacerVertical(height = Dimens.gapLarge)

            NotificationNameTextField(
                viewState.title,
                viewState.isExpanded,
                onValueChange = { viewModel.onUiEvent(EnterNotificationName(it)) },
            )

            AppSpacerVertical(height = Dimens.gapSmall)

            // Selected units are listed by name, and the error look follows isAllowed. Tapping
            // hands control to onSelectUnits instead of the view model.
            ItemSelectionButton(
                title = stringResource(R.string.navigation_objects),
                values = viewState.types.map { it.name },
                isError = viewState.isAllowed,
                onItemSelection = { onSelectUnits() },
            )

            AppSpacerVertical(height = Dimens.gapSmall)

            // The selected index comes from the enum ordinal, and a tap maps back with
            // values()[index], so the option order here must match SpeedLimitType's declaration
            // order.
            AppRadioButtonGroup(
                title = stringResource(R.string.notification_speed_settings_control_type),
                options = listOf(
                    stringResource(R.string.notification_speed_control_type_road),
                    stringResource(R.string.notification_speed_control_type_fixed),
                ),
                selectedIndex = viewState.speedLimitType.ordinal,
                onOptionSelected = { index ->
                    viewModel.onUiEvent(UpdateSpeedLimitType(SpeedLimitType.values()[index]))
                },
            )

            AppSpacerVertical(height = Dimens.gapLarge)

            // Any type other than ROAD shows the range fields. Each field change becomes its own
            // event, and the validity flags come from the state.
            when (viewState.speedLimitType) {
                SpeedLimitType.ROAD -> {
                    AppNumberTextField(
                        hint = stringResource(R.string.notification_speed_control_type_road_hint),
                        placeholder = "${stringResource(R.string.ignore_speeding_up_to)}, ${stringResource(viewState.measure.getSpeedUnitLabel())}",
                        value = viewState.speedLimit,
                        onValueChange = { viewModel.onUiEvent(ToleranceChanged(it)) },
                        isInputCorrect = viewState.isSpeedLimitCorrect,
                    )
                }

                else -> {
                    // Both labels end with the unit label picked from measure, so they switch
                    // between km/h and mph with the measure system.
                    AppRangeTextField(
                        title = stringResource(R.string.allowed_speed_range),
                        firstLabel = "${stringResource(R.string.from)}, ${stringResource(viewState.measure.getSpeedUnitLabel())}",
                        firstValue = viewState.lowerSpeedLimit,
                        onFirstValueChange = { viewModel.onUiEvent(MinSpeedChanged(it)) },
                        secondLabel = "${stringResource(R.string.to)}, ${stringResource(viewState.measure.getSpeedUnitLabel())}",
                        secondValue = viewState.upperSpeedLimit,
                        onSecondValueChange = { viewModel.onUiEvent(MaxSpeedChanged(it)) },
                        isFirstCorrect = viewState.isLowerSpeedLimitCorrect,
                        isSecondCorrect = viewState.isUpperSpeedLimitCorrect,
                    )
                }
            }

            AppSpacerVertical(height = Dimens.paddingLarge)

            // The switch takes its enabled state from isEnabled and its checked state from
            // isVisible; toggling sends ToggleEventRegistration with the new value.
            EventRegistrationSwitch(
                eventRegistrationAllowed = viewState.isEnabled,
                eventRegistrationEnabled = viewState.isVisible,
                onCheckedChange = {
                    viewModel.onUiEvent(ToggleEventRegistration(it))
                }
            )
        }
        // Drawn after the Column inside the Scaffold content, the progress indicator shows while
        // isSelected is true.
        if (viewState.isSelected) {
            AppCircularProgressIndicator()
        }
    }
}

// Measure systems 0 and 3 show km/h, every other one mph.
private fun Int.getSpeedUnitLabel(): Int = when (this) {
    0, 3 -> R.string.km_h

    1, 2 -> R.string.mph
    else -> R.string.mph
}
