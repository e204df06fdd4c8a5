/*
 * Shows a full-width line in the caption style and the muted onSurfaceVariant colour, with the
 * same padding as list rows.
 */
package app.ui.text

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens

/** A line of explanation above or below a list section. */
@Composable
fun AppTextHeadline(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its sizing and padding sit outside the padding added
    // here.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.paddingMedium, vertical = Dimens.paddingSmall),
        style = AppTypography.caption,
        color = AppThemeAccessor.colors.onSurfaceVariant
    )
}
