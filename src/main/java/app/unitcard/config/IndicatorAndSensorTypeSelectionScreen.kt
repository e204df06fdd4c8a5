/*
 * Renders a screen where a unit card's indicators and sensors are switched on and off, with a
 * search field above the list. Search text and the shown lists are read from uiState. Search edits
 * and leaving the screen go back out as UnitCardAction values through handleUiEvent. The list rows
 * are built by LazyListBuilder, which also receives the local loading flag and coroutine scope.
 * IndicatorAndSensorSwitchEntry supplies a reusable labelled switch row followed by a divider.
 */
package app.unitcard.config

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens.textSizeMedium as fontSizeMedium
import app.theme.Dimens.minTouchSize
import app.theme.Dimens.paddingMedium
import app.theme.Dimens.paddingSmall
import androidx.compose.ui.res.colorResource
import com.gpstrackingstore.trackhawkgps.R
import app.ui.appbar.AppBar
import app.ui.appbar.AppSearchOnPrimaryBar
import app.ui.divider.AppDivider
import unitcard.UnitCardAction
import unitcard.UnitCardConfigurationUiState

/**
 * Within this function navController is used only to pop the back stack, and it is not handed on
 * to LazyListBuilder.
 */
@Composable
fun UnitCardIndicatorAndSensorTypeSelectionScreen(
    navController: NavController,
    uiState: UnitCardConfigurationUiState,
    handleUiEvent: (UnitCardAction) -> Unit
) {
    val scaffoldState = rememberScaffoldState()
    // Starts false whenever the screen enters composition; it is passed to LazyListBuilder and
    // decides whether the progress snackbar below the Scaffold is drawn.
    val isLoading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Clear search text on screen enter
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, the effect runs once on entering composition and not on recompositions,
        // so text typed on an earlier visit is reset but typing during this visit is never wiped.
        handleUiEvent(UnitCardAction.EnterSearchText(""))
    }

    // The app bar's navigation click sends ClearSelection before popBackStack, so the action is
    // dispatched while this screen is still the current destination.
    Scaffold(
        scaffoldState = scaffoldState,
        topBar = {
            AppBar(
                title = stringResource(id = R.string.indicators_and_sensors),
                elevation = 0.dp,
                onNavigationClick = {
                    handleUiEvent(UnitCardAction.ClearSelection)
                    navController.popBackStack()
                }
            )
        },
        backgroundColor = AppThemeAccessor.colors.background,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues),
            ) {
                // The AppBar has zero elevation and this Surface carries TopAppBarElevation, so
                // the shadow falls below the search field instead of between the bar and the
                // field.
                Surface(
                    color = AppThemeAccessor.colors.surface,
                    elevation = AppBarDefaults.TopAppBarElevation
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = paddingMedium, end = paddingMedium, bottom = paddingSmall)
                    ) {
                        // The field is controlled: it shows uiState.searchText, and each keystroke
                        // is sent as EnterSearchText, so the text on screen changes only when an
                        // updated uiState arrives.
                        AppSearchOnPrimaryBar(
                            value = uiState.searchText,
                            onValueChange = {
                                handleUiEvent(UnitCardAction.EnterSearchText(it))
                            }
                        )
                    }
                }

                LazyColumn(content = LazyListBuilder(uiState, handleUiEvent, isLoading, scope))

                // The message appears only when both shownIndicators and shownSensors are empty;
                // with three indicators and zero sensors it stays hidden.
                if (uiState.shownIndicators.isEmpty() && uiState.shownSensors.isEmpty()) {
                    Text(
                        text = stringResource(id = R.string.no_indicators_or_sensors_found),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(PaddingValues(start = paddingMedium, top = 64.dp, end = paddingMedium)),
                        color = AppThemeAccessor.colors.onSurfaceVariant,
                        fontSize = fontSizeMedium,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    )

    // Drawn after the Scaffold rather than through scaffoldState's snackbar host, so where it sits
    // is decided by the caller's layout.
    if (isLoading.value) {
        Snackbar(
            modifier = Modifier.fillMaxWidth(),
            backgroundColor = colorResource(R.color.gray_800)
        ) {
            LinearProgressIndicator()
        }
    }
}

/**
 * The caller's modifier applies only to the Row, not to the divider emitted after it as a sibling.
 */
@Composable
internal fun IndicatorAndSensorSwitchEntry(
    title: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .background(AppThemeAccessor.colors.background)
            .fillMaxWidth()
            .height(minTouchSize),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all the width left over beside the switch, so a long title
        // cannot push the switch off the row.
        Text(
            text = title,
            modifier = Modifier
                .padding(start = paddingMedium)
                .weight(1f),
            color = AppThemeAccessor.colors.onSurface,
            textAlign = TextAlign.Start,
            style = AppTypography.body,
        )
        // The switch keeps no state of its own: it flips only when the caller passes a new checked
        // value after onCheckedChange runs.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.padding(end = paddingMedium),
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppThemeAccessor.colors.primary,
                checkedTrackColor = AppThemeAccessor.colors.primary,
                uncheckedThumbColor = AppThemeAccessor.colors.surface,
                uncheckedTrackColor = AppThemeAccessor.colors.onSurface
            )
        )
    }
    AppDivider()
}
