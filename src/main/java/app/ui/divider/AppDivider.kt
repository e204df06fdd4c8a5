/*
 * Draws a divider line in the theme's outline colour, at the hairline width from Dimens.
 */
package app.ui.divider

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppThemeAccessor
import app.theme.Dimens

@Composable
fun AppDivider(modifier: Modifier = Modifier) {
    Divider(
        modifier = modifier,
        color = AppThemeAccessor.colors.outline,
        thickness = Dimens.hairlineWidth
    )
}
