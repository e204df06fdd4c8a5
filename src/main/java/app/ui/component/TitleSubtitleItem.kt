/*
 * Draws a full-width clickable row on the surface colour: the title in the large body style, and
 * the description below it in a smaller, muted style.
 */
package app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens

/**
 * A list row with a title and, under it, a description ([desk]) of the current value;
 * a tap on the row calls [action].
 */
@Composable
fun TitleSubtitleItem(
    title: String,
    desk: String,
    action: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so the whole row, padding included, takes the tap; action
    // always gets true.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppThemeAccessor.colors.surface)
            .clickable { action(true) }
            .padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall),
    ) {
        Text(
            text = title,
            color = AppThemeAccessor.colors.onSurface,
            style = AppTypography.bodyLarge,
        )
        // There is no check for an empty desk, so an empty string still takes up its line in the
        // column.
        Text(
            text = desk,
            color = AppThemeAccessor.colors.onSurfaceVariant,
            style = AppTypography.bodySmall,
        )
    }
}
