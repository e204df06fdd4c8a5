/*
 * Draws a clickable form row with a small title above the chosen values and a trailing arrow. It
 * keeps no state, and taps go to onItemSelection. The caller supplies isError and enabled;
 * together they change only the colours and whether taps are accepted.
 */
package app.notification.type2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens
import com.gpstrackingstore.trackhawkgps.R

/**
 * A notification form's field that opens a selection (units, geofences...): its title,
 * the names selected so far, and an arrow; the title turns to the error colour while the
 * selection is not valid.
 */
@Composable
fun ItemSelectionButton(
    title: String,
    values: List<String>,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    enabled: Boolean = true,
    onItemSelection: () -> Unit
) {
    // The caller's modifier comes first and the row's own fill, background, click and padding are
    // appended after it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppThemeAccessor.colors.surface)
            .clickable(enabled = enabled, onClick = onItemSelection)
            .heightIn(min = Dimens.listItemHeight)
            .padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // The error colour depends on isError alone, so it shows even on a disabled row.
            Text(
                text = title,
                style = AppTypography.caption,
                color = if (isError) AppThemeAccessor.colors.error else AppThemeAccessor.colors.onSurfaceVariant
            )
            // An empty list hides the values line and leaves only the title. Values are joined
            // with commas and cut to two lines: ["Car 1", "Car 2"] shows as "Car 1, Car 2".
            if (values.isNotEmpty()) {
                Text(
                    text = values.joinToString(", "),
                    style = AppTypography.body,
                    color = if (enabled) AppThemeAccessor.colors.onSurface else colorResource(R.color.text_disabled),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = AppThemeAccessor.colors.onSurfaceVariant
        )
    }
}
