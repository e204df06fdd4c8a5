/*
 * Draws a full-width labeled toggle row: a text label that takes the leftover width and a themed
 * Switch at the end, optionally framed by dividers above and below. The checked state is owned by
 * the caller; the row only forwards each toggle through onCheckedChange and shows whatever checked
 * value the caller passes next.
 */
package component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.ui.divider.AppDivider
import app.theme.AppTypography
import app.theme.AppThemeAccessor
import app.theme.Dimens

@Composable
fun AppSwitch(
    text: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showTopDivider: Boolean = true,
    showBottomDivider: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // The dividers are siblings of the Row, so the row's background and height modifiers do not
    // apply to them.
    if (showTopDivider) {
        AppDivider()
    }
    // The caller's modifier is applied first, then the background, full width and a fixed height
    // of Dimens.minTouchSize.
    Row(
        modifier = modifier
            .background(AppThemeAccessor.colors.background)
            .fillMaxWidth()
            .height(Dimens.minTouchSize),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the Switch does not use, pushing the Switch to
        // the end; when disabled, the label dims to onSurfaceVariant.
        Text(
            text = text,
            style = AppTypography.body,
            color = if (enabled) AppThemeAccessor.colors.onSurface else AppThemeAccessor.colors.onSurfaceVariant,
            modifier = Modifier
                .padding(start = Dimens.paddingMedium)
                .weight(1f),
            textAlign = TextAlign.Start
        )
        // enabled is passed through, so a disabled row ignores taps while still showing the
        // caller's checked value.
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            modifier = Modifier.padding(end = Dimens.paddingMedium),
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppThemeAccessor.colors.primary,
                checkedTrackColor = AppThemeAccessor.colors.primary,
                uncheckedThumbColor = AppThemeAccessor.colors.surface,
                uncheckedTrackColor = AppThemeAccessor.colors.onSurface
            ),
            enabled = enabled
        )
    }
    if (showBottomDivider) {
        AppDivider()
    }
}
