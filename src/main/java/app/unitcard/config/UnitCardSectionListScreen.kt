/*
 * Shows the unit card configuration menu as a column of rows (title, subtitle, indicators and
 * sensors, bottom row), each summarizing the current choice held in uiState. On entry it
 * dispatches ResetFilters. Tapping title, subtitle or bottom row sends SelectUnitCardSection with
 * the matching InfoRow before navigating to the shared field type selection route, so that screen
 * learns which section it is editing. The indicators row navigates without dispatching anything.
 * While uiState.loading is true, a progress indicator is drawn along with the rows.
 */
package app.unitcard.config

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.gpstrackingstore.trackhawkgps.R
import app.sensor.FieldContent
import app.sensor.InfoRow
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.appbar.AppBar
import app.compose.button.AppSelectionButton
import indicator.AppCircularProgressIndicator
import spacers.AppSpacerVertical
import unitcard.UnitCardAction
import unitcard.UnitCardConfigurationUiState

@Composable
internal fun UnitCardSectionListScreen(
    navController: NavController,
    uiState: UnitCardConfigurationUiState,
    handleUiEvent: (UnitCardAction) -> Unit,
    onNavigateBack: () -> Unit
) {
    // Used below to turn each selected indicator's labelRes into text for the indicators subtitle.
    val context = LocalContext.current

    // Keyed on Unit, so ResetFilters is sent once each time this composable enters composition,
    // not on every recomposition caused by uiState changes.
    LaunchedEffect(Unit) {
        handleUiEvent.invoke(UnitCardAction.ResetFilters)
    }
    val scaffoldState = rememberScaffoldState()
    // The theme background colour fills the scaffold body behind the rows.
    val barColor = AppThemeAccessor.colors.background

    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(R.string.unit_view),
                onNavigationClick = onNavigateBack
            )
        },
        backgroundColor = barColor
    ) { innerPadding ->

        Column(
            modifier = Modifier.padding(innerPadding)
        ) {
            AppSpacerVertical(height = Dimens.gapLarge)

            // Title only labels UNIT_NAME and DRIVER_NAMES. Any other FieldContent, for example
            // ADDRESS, falls to the else branch and shows an empty subtitle.
            AppSelectionButton(
                text = stringResource(R.string.title),
                subtitle = when (uiState.titleType) {
                    FieldContent.UNIT_NAME -> stringResource(R.string.unit_name)
                    FieldContent.DRIVER_NAMES -> stringResource(R.string.driver_name)
                    else -> ""
                },
                onClick = {
                    handleUiEvent(UnitCardAction.SelectUnitCardSection(InfoRow.TITLE))
                    navController.navigate("screen_field_type_selection")
                }
            )

            // The subtitle when has no else branch and gives each of the five listed FieldContent
            // values its own label, unlike the title and bottom rows.
            AppSelectionButton(
                text = stringResource(R.string.subtitle),
                subtitle = when (uiState.subtitleType) {
                    FieldContent.UNIT_NAME -> stringResource(R.string.unit_name)
                    FieldContent.DRIVER_NAMES -> stringResource(R.string.driver_name)
                    FieldContent.NONE -> stringResource(R.string.none)
                    FieldContent.ADDRESS -> stringResource(R.string.address)
                    FieldContent.GEO_FENCES -> stringResource(R.string.geofences)
                },
                showBottomDivider = false,
                onClick = {
                    handleUiEvent(UnitCardAction.SelectUnitCardSection(InfoRow.SUBTITLE))
                    navController.navigate("screen_field_type_selection")
                }
            )

            // In the row below, indicator labels come first and sensor names after, joined with ",
            // ". With nothing selected the list is empty and the subtitle is an empty string.
            AppSpacerVertical(height = Dimens.gapLarge)

            // Selected indicators (localized) followed by selected sensor names
            AppSelectionButton(
                text = stringResource(R.string.indicators_and_sensors),
                subtitle = (uiState.selectedIndicatorTypes.map { context.getString(it.labelRes) } +
                        uiState.selectedSensors.map { it.name }).joinToString(", "),
                onClick = {
                    navController.navigate("screen_indicator_and_sensor_type_selection")
                }
            )

            AppSpacerVertical(height = Dimens.gapLarge)

            // The bottom row labels only NONE, ADDRESS and GEO_FENCES. UNIT_NAME or DRIVER_NAMES
            // would show an empty subtitle.
            AppSelectionButton(
                text = stringResource(R.string.bottom_row),
                subtitle = when (uiState.bottomRowType) {
                    FieldContent.NONE -> stringResource(R.string.none)
                    FieldContent.ADDRESS -> stringResource(R.string.address)
                    FieldContent.GEO_FENCES -> stringResource(R.string.geofences)
                    else -> ""
                },
                onClick = {
                    handleUiEvent(UnitCardAction.SelectUnitCardSection(InfoRow.BOTTOM_ROW))
                    navController.navigate("screen_field_type_selection")
                }
            )
        }

        // Emitted after the Column in the same content slot, so the indicator is composed in
        // addition to the rows rather than replacing them.
        if (uiState.loading) {
            AppCircularProgressIndicator()
        }
    }
}
