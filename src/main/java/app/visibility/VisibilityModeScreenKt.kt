/*
 * Renders a screen where the user picks one of three monitoring modes from a radio list, with each
 * row built by RadioItem. The screen keeps no state of its own. Which row is selected comes from
 * uiState.monitoringMode, and a tap on an unselected row sends a ChangeMonitoringMode event
 * through handleUiEvent. The radio marks move only after the caller handles that event and
 * recomposes with a new uiState.
 */
package app.visibility

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppThemeAccessor
import androidx.compose.ui.res.colorResource
import com.gpstrackingstore.trackhawkgps.R
import app.theme.AppTypography
import app.theme.Dimens
import app.ui.appbar.AppBar
import com.jalberix.bravaro.data.model.MonitoringMode

/**
 * Emits two siblings, the row and a hairline divider, into the caller's layout; inside a Column
 * they stack so the divider sits under the row. onClick receives the negation of selected, so an
 * unselected row reports true and a selected row reports false.
 */
@Composable
fun RadioItem(
    title: String,
    subtitle: String,
    selected: Boolean,
    onClick: (Boolean) -> Unit,
) {
    // Both the whole row and the radio button pass the same value, so tapping either the text or
    // the button gives one identical callback.
    Row(
        modifier =
            Modifier
                .background(AppThemeAccessor.colors.background)
                .fillMaxWidth()
                .clickable { onClick(!selected) },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weights 1f and 0.1f split the row's width between the text and the button: the text
        // gets 1/1.1 of it, about 91 percent, and the button about 9 percent.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .background(AppThemeAccessor.colors.background)
                    .padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                color = AppThemeAccessor.colors.onSurface,
                textAlign = TextAlign.Left,
                style = AppTypography.bodyLarge,
            )
            Text(
                text = subtitle,
                color = AppThemeAccessor.colors.onSurfaceVariant,
                textAlign = TextAlign.Left,
                style = AppTypography.bodySmall,
            )
        }

        // The button's end padding is applied before its weight, so the padding sits inside the
        // button's weighted share of the row.
        RadioButton(
            selected = selected,
            onClick = { onClick(!selected) },
            modifier =
                Modifier
                    .padding(end = Dimens.paddingMedium)
                    .weight(0.1f),
            colors =
                RadioButtonDefaults.colors(
                    selectedColor = AppThemeAccessor.colors.primary,
                    unselectedColor = AppThemeAccessor.colors.onSurfaceVariant,
                    disabledColor = colorResource(R.color.text_disabled),
                ),
        )
    }
    // The divider spans the full width with no inset and is hairlineWidth tall, drawn in the
    // outline colour.
    Spacer(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(Dimens.hairlineWidth)
                .background(AppThemeAccessor.colors.outline),
    )
}

/**
 * navigateBack is reached only through the app bar's navigation click; mode changes go only
 * through handleUiEvent.
 */
@Composable
fun VisibilityModeScreen(
    uiState: ContentVisibilityUiState,
    handleUiEvent: (ContentVisibilityEvent) -> Unit,
    navigateBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            AppBar(
                title = stringResource(R.string.work_list_generation_mode),
                onNavigationClick = { navigateBack() },
            )
        },
        backgroundColor = AppThemeAccessor.colors.surface,
    ) { innerPadding ->
        Column(
            modifier =
                Modifier.padding(innerPadding),
        ) {
            // This transparent spacer, iconMedium tall, opens a gap between the app bar and the
            // first row.
            Spacer(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(Dimens.iconMedium)
                        .background(Color.Transparent),
            )

            // The event is sent only when `it` is true, meaning this row was not selected, so
            // tapping the current mode again sends nothing. For example, with WEB current, tapping
            // this row passes true and sends ChangeMonitoringMode(ALL).
            RadioItem(
                title = stringResource(R.string.show_all),
                subtitle = stringResource(R.string.show_all_description),
                selected = uiState.monitoringMode == MonitoringMode.ALL,
                onClick = {
                    if (it) handleUiEvent(ContentVisibilityEvent.ChangeMonitoringMode(MonitoringMode.ALL))
                },
            )
            RadioItem(
                title = stringResource(R.string.synchronize_with_web),
                subtitle = stringResource(R.string.synchronize_with_web_description),
                selected = uiState.monitoringMode == MonitoringMode.WEB,
                onClick = {
                    if (it) handleUiEvent(ContentVisibilityEvent.ChangeMonitoringMode(MonitoringMode.WEB))
                },
            )
            // A monitoringMode other than ALL, WEB or MANUAL leaves all three rows unselected, and
            // any tap then sends that row's mode.
            RadioItem(
                title = stringResource(R.string.configure_manually),
                subtitle = stringResource(R.string.configure_manually_description),
                selected = uiState.monitoringMode == MonitoringMode.MANUAL,
                onClick = {
                    if (it) handleUiEvent(ContentVisibilityEvent.ChangeMonitoringMode(MonitoringMode.MANUAL))
                },
            )
        }
    }
}
