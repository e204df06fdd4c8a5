/*
 * Shows a speed reading on a unit card, with the moving-status icon beside the speed text.
 * formatSensorValue styles that text using the onSurface and onSurfaceVariant theme colours. The
 * result goes into a UnitCardWidget drawn with a surface fill and an outline stroke.
 */
package app.unitcard.indicator

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.unitcard.component.UnitCardWidget
import app.theme.AppThemeAccessor
import app.ui.unit.UnitIcons
import unitcard.formatSensorValue

@Composable
fun SpeedWidget(speedWithMeasure: String, modifier: Modifier = Modifier) {
    val icon = painterResource(id = UnitIcons.StatusIcons.movingIcon)
    // speedWithMeasure arrives as one string; how value and measure are split and coloured is left
    // to formatSensorValue.
    val formattedSpeed = formatSensorValue(
        speedWithMeasure,
        AppThemeAccessor.colors.onSurface,
        AppThemeAccessor.colors.onSurfaceVariant,
    )
    UnitCardWidget(
        icon = icon,
        text = formattedSpeed,
        contentColor = AppThemeAccessor.colors.onSurface,
        modifier = modifier,
        containerColor = AppThemeAccessor.colors.surface,
        strokeColor = AppThemeAccessor.colors.outline,
    )
}
