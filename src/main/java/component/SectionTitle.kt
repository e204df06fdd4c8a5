/*
 * Draws a section heading as full-width, caption-styled text in the theme's primary colour, inset
 * by the medium horizontal padding.
 */
package component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppThemeAccessor
import app.theme.AppTypography
import app.theme.Dimens

/** Title above a section of a settings list. */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so full width and padding are added after whatever it
    // already sets.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.paddingMedium),
        style = AppTypography.caption,
        color = AppThemeAccessor.colors.primary
    )
}
