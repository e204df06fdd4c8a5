/*
 * Renders the geofence notification editor from the view model's `uiState` and recomposes whenever
 * a new state is emitted. Each edit (name, trigger direction, event registration, save) is sent to
 * the view model as an event through `onUiEvent`. Selecting units, selecting geofences and going
 * back are handed to the caller's callbacks instead. Whenever the state carries a new non-null
 * `outcome`, it is reported once through `onNotificationProcessingStatus`.
 */
package app.geofence2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.gpstrackingstore.trackhawkgps.R
import app.notification.type.Outcome
import app.notification.type2.ItemSelectionButton
import app.notification.type2.NotificationNameTextField
import app.notification.type2.NotificationTypeTopBar
import app.notification.type2.EventRegistrationSwitch
import app.compose.button.AppRadioButtonGroup
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerVertical
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.notification.type.NotificationEvent.ToggleEventRegistration
import app.notification.type.NotificationEvent.EnterNotificationName
import app.notification.type.NotificationEvent.Empty as EmptyEvent

@Composable
fun GeoFenceNotificationScreen(
    viewModel: GeoFenceNotificationViewModel,
    onSelectUnits: () -> Unit,
    onSelectGeoFences: () -> Unit,
    onNavigateBack: () -> Unit,
    onNotificationProcessingStatus: (Outcome) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    val state by viewModel.uiState.collectAsState()

    // Keyed on `outcome`, so the callback runs only when the outcome value changes, not on every
    // recomposition; a null outcome is ignored.
    LaunchedEffect(state.outcome) {
        state.outcome?.let { onNotificationProcessingStatus(it) }
    }

    val backgroundColor = AppThemeAccessor.colors.background
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            NotificationTypeTopBar(
                title = stringResource(R.string.geofences),
                isNew = state.isLoading,
                onSaveNotification = { viewModel.onUiEvent(EmptyEvent) },
                onNavigateBack = onNavigateBack
            )
        },
        backgroundColor = backgroundColor
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            AppSpacerVertical(height = Dimens.gapLarge)
            NotificationNameTextField(
                title = state.title,
                isExpanded = state.isExpanded,
                onValueChange = { updatedName ->
                    viewModel.onUiEvent(EnterNotificationName(updatedName))
                }
            )
            AppSpacerVertical(height = Dimens.gapMedium)
            // Shows the names of `state.types`; tapping only invokes `onSelectUnits` and does not
            // change state here.
            ItemSelectionButton(
                title = stringResource(R.string.navigation_objects),
                values = state.types.map { it.name },
                isError = state.isAllowed,
                onItemSelection = {
                    onSelectUnits()
                }
            )
            AppSpacerVertical(height = Dimens.gapMedium)
            // `mapNotNull` drops geofences without a name, such as those built by
            // `GeoFenceParamsCodec.parseParams`, which never sets `name`, so they are not listed
            // until names are filled in.
            ItemSelectionButton(
                title = stringResource(R.string.geofences),
                values = state.selectedGeoFences.mapNotNull { it.name },
                isError = state.geoFenceListIncorrect,
                onItemSelection = { onSelectGeoFences() }
            )
            AppSpacerVertical(height = Dimens.gapMedium)
            // Option index 0 means inside and index 1 means outside, so `triggerInsideGeoFences`
            // true selects 0 and picking 0 sends `UpdateTrigger(true)`.
            AppRadioButtonGroup(
                title = stringResource(R.string.trigger),
                options = listOf(
                    stringResource(R.string.inside_geofences),
                    stringResource(R.string.outside_geofences)
                ),
                selectedIndex = if (state.triggerInsideGeoFences) 0 else 1
            ) { selectedIndex ->
                viewModel.onUiEvent(UpdateTrigger(selectedIndex == 0))
            }
            AppSpacerVertical(height = Dimens.gapSmall)
            // The switch reads `isEnabled` and `isVisible` from state and reports each toggle as
            // `ToggleEventRegistration`.
            EventRegistrationSwitch(
                eventRegistrationAllowed = state.isEnabled,
                eventRegistrationEnabled = state.isVisible,
                onCheckedChange = {
                    viewModel.onUiEvent(ToggleEventRegistration(it))
                }
            )
        }
        // The progress indicator is emitted after the column in the scaffold content while
        // `isSelected` is true.
        if (state.isSelected) {
            AppCircularProgressIndicator()
        }
    }
}
