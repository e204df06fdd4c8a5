/*
 * Draws a full-width row on the surface colour; when enabled, a tap anywhere on it, dividers
 * included, calls onClick. A weighted column takes the width left over for the title and optional
 * subtitle, so the badge and arrow keep their size at the end. Each text line is limited to one
 * line and cut with an ellipsis. A disabled row changes only the title's colour; the subtitle,
 * badge and arrow look the same.
 */
package app.compose.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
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
import app.ui.divider.AppDivider
import com.gpstrackingstore.trackhawkgps.R
import spacers.AppSpacerHorizontal

/**
 * A list row that opens a choice: its label, the current value below it, an optional
 * count badge and an arrow; dividers above and below on request.
 */
@Composable
fun AppSelectionButton(
    text: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
    showArrow: Boolean = true,
    showBadge: Boolean = false,
    badgeCount: Int = 0,
    showTopDivider: Boolean = true,
    showBottomDivider: Boolean = true,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppThemeAccessor.colors.surface)
            .clickable(enabled = enabled, onClick = onClick)
    ) {
        if (showTopDivider) {
            AppDivider()
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Dimens.listItemHeight)
                .padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column whatever width remains after the badge and arrow
            // are measured. Long text is therefore ellipsised rather than pushing them off the
            // row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = text,
                    color = if (enabled) AppThemeAccessor.colors.onSurface else colorResource(R.color.text_disabled),
                    fontSize = Dimens.textSizeXLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // A null or empty subtitle draws no second line, so the title alone is centred
                // vertically in the row.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        color = AppThemeAccessor.colors.onSurfaceVariant,
                        style = AppTypography.body,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // showBadge alone decides whether the badge appears. A badgeCount of 0 with showBadge
            // true still draws a badge reading 0.
            if (showBadge) {
                AppSpacerHorizontal(width = Dimens.paddingSmall)
                // The Box has no fixed size, so the circle shape fits the text plus its horizontal
                // padding. A multi-digit count therefore gives a pill shape rather than a circle.
                Box(
                    modifier = Modifier.background(colorResource(R.color.surface_critical_badge), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = badgeCount.toString(),
                        modifier = Modifier.padding(horizontal = Dimens.paddingSmall),
                        color = AppThemeAccessor.colors.onError,
                        style = AppTypography.caption
                    )
                }
            }
            if (showArrow) {
                AppSpacerHorizontal(width = Dimens.paddingSmall)
                // With contentDescription null, accessibility services treat the arrow as
                // decoration; the row's text carries its meaning.
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = AppThemeAccessor.colors.onSurfaceVariant
                )
            }
        }
        // The bottom divider is drawn inside the same clickable Column as the row, after the Row,
        // so stacked rows with both dividers on show two lines between them.
        if (showBottomDivider) {
            AppDivider()
        }
    }
}
