/*
 * Draws one tappable row with a bold one-line title over a subtitle, a checkbox at the end and a
 * divider below. The checked state comes from the caller, and a tap anywhere on the row, divider
 * included, only calls onClick, so the caller must flip checked itself.
 */
package app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.checkbox.AppCheckbox
import app.ui.divider.AppDivider
import spacers.AppSpacerHorizontal

@Composable
fun ItemGroup(
    title: String,
    subtitle: String,
    checked:Boolean,
    modifier: Modifier = Modifier,
    onClick:()->Unit
) {

    Column(
        modifier
            .background(AppThemeAccessor.colors.background)
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(start = Dimens.paddingMedium, end = Dimens.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This column takes all the width left beside the checkbox. The title is cut to one
            // line, but the subtitle has no line limit inside the fixed 70dp row height.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = title,
                    color = AppThemeAccessor.colors.onSurface,
                    fontSize = Dimens.textSizeXLarge,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = subtitle,
                    color = AppThemeAccessor.colors.onSurfaceVariant,
                    fontSize = Dimens.textSizeLarge
                )
            }
            AppSpacerHorizontal(width = Dimens.dividerHeight
            )

            // No change callback is passed here, so checking is driven by the row's onClick and
            // the checked value that the caller passes in.
            AppCheckbox (checked, onCheckedChange = null)
        }
        AppDivider()
    }
}
