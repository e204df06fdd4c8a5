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
import theme.AppText
import app.theme.AppThemeAccessor
import theme.SwitchThumbUnchecked
import theme.medium
import theme.minTouchSize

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
    if (showTopDivider) {
        AppDivider()
    }
    Row(
        modifier = modifier
            .background(AppThemeAccessor.colors.background)
            .fillMaxWidth()
            .height(minTouchSize),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            style = AppText.paragraphMedium,
            color = if (enabled) AppThemeAccessor.colors.onSurface else AppThemeAccessor.colors.onSurfaceVariant,
            modifier = Modifier
                .padding(start = medium)
                .weight(1f),
            textAlign = TextAlign.Start
        )
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChange(it) },
            modifier = Modifier.padding(end = medium),
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppThemeAccessor.colors.primary,
                checkedTrackColor = AppThemeAccessor.colors.primary,
                uncheckedThumbColor = SwitchThumbUnchecked,
                uncheckedTrackColor = AppThemeAccessor.colors.onSurface
            ),
            enabled = enabled
        )
    }
    if (showBottomDivider) {
        AppDivider()
    }
}
