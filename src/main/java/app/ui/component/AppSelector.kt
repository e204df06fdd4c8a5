/*
 * Draws one tappable row of a selection list: a single-line label, a check mark when checked is
 * true, and a divider below. The caller owns the selection, since a tap only calls onSelect and
 * the check mark changes only when the caller passes a new checked value.
 */
package app.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppThemeAccessor
import app.theme.Dimens
import app.ui.divider.AppDivider
import spacers.AppSpacerHorizontal

@Composable
fun AppSelector(
    text: String,
    checked:Boolean,
    modifier: Modifier = Modifier,
    onSelect:()->Unit
) {

    // The caller's modifier is applied first, so its size or padding sits outside the background
    // and click area, and the click area covers both the row and the divider.
    Column(
        modifier
            .background(AppThemeAccessor.colors.background)
            .clickable { onSelect() }
    ) {
        Row(
            modifier = Modifier
                .height(70.dp)
                .padding(start = Dimens.paddingMedium, end = Dimens.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = AppThemeAccessor.colors.onSurface,
                fontSize = Dimens.textSizeXLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            AppSpacerHorizontal(width = Dimens.dividerHeight
            )

            // Check mark shown only for the selected entry
            if (checked)
                Image(
                    imageVector = Icons.Filled.Done,
                    contentDescription = "",
                    colorFilter = ColorFilter.tint(AppThemeAccessor.colors.primary)
                )
        }
        AppDivider()
    }
}
